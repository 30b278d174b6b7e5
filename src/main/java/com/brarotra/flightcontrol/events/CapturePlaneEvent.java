/*
 * An event of type Captured that carries the plane it concerns to listeners.
 */
package com.brarotra.flightcontrol.events;

import com.brarotra.flightcontrol.entities.Plane;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventType;

public class CapturePlaneEvent extends AbstractEvent
{
	private final Plane plane;
	
	public CapturePlaneEvent(Plane plane)
	{
		super(EventType.Captured);
		this.plane = plane;
	}
	
	public Plane getPlane()
	{
		return plane;
	}
}
