/*
 * Base event holding only its fixed type, which routes it to listeners.
 */
package com.brarotra.framework.events;

public abstract class AbstractEvent
{
	private final EventType type;

	public AbstractEvent(EventType type)
	{
		this.type = type;
	}

	public EventType getType()
	{
		return type;
	}
}
