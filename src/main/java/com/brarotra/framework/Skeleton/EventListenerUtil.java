/*
 * Keeps a duplicate-free list of event types and one current listener in step with the
 * EventManager. Types added after the listener is set are registered at once, and a listener set
 * later is registered for every type already in the list.
 */
package com.brarotra.framework.Skeleton;

import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;

import java.util.ArrayList;

/**
 * Registers one listener with the EventManager for every event type in its list.
 */
public class EventListenerUtil
{
	private ArrayList<EventType> eventTypes = new ArrayList<EventType>();
	private EventListener listener;

	public void addEventType(EventType type)
	{
		if (eventTypes.contains(type))
			return;
		eventTypes.add(type);
		if (listener != null)
			EventManager.getInstance().addListener(type, listener);
	}

	public void addListener(EventListener listener)
	{
		this.listener = listener;
		for (EventType type : eventTypes)
			EventManager.getInstance().addListener(type, listener);
	}

	public void removeListener(EventListener listener)
	{
		for (EventType type : eventTypes)
			EventManager.getInstance().removeListener(type, listener);
		// Unregisters from all listed types even when it is not the current listener; the stored
		// reference is cleared only on a match.
		if (this.listener == listener)
			this.listener = null;
	}
}
