package com.brarotra.framework.events;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Events may be posted from any thread; they are queued and reach their listeners when the
 * frame calls dispatchEvents.
 */
public final class EventManager
{
	private static EventManager instance = new EventManager();
	private ArrayList<AbstractEvent> queue = new ArrayList<AbstractEvent>();
	private int cancelCount;
	private EnumMap<EventType, ArrayList<EventListener>> listeners = new EnumMap<EventType, ArrayList<EventListener>>(EventType.class);

	public static EventManager getInstance()
	{
		return instance;
	}

	private EventManager() { }

	public void postEvent(EventType type)
	{
		postEvent(new AbstractEvent(type) { });
	}

	public synchronized void postEvent(AbstractEvent e)
	{
		queue.add(e);
	}

	public synchronized void cancelAllEvents()
	{
		queue.clear();
		++cancelCount;
	}

	public synchronized void addListener(EventType type, EventListener listener)
	{
		ArrayList<EventListener> list = listeners.get(type);
		if (list == null)
			listeners.put(type, list = new ArrayList<EventListener>());
		if (!list.contains(listener))
			list.add(listener);
	}

	public synchronized void removeListener(EventType type, EventListener listener)
	{
		ArrayList<EventListener> list = listeners.get(type);
		if (list != null)
			list.remove(listener);
	}

	/**
	 * Delivers the events queued so far, in order. Events posted meanwhile wait for the next call,
	 * and a cancelAllEvents from a listener drops the ones not yet delivered.
	 */
	public void dispatchEvents()
	{
		ArrayList<AbstractEvent> events;
		int cancelled;
		synchronized (this)
		{
			cancelled = cancelCount;
			events = queue;
			queue = new ArrayList<AbstractEvent>();
		}
		for (int i = 0; i < events.size(); ++i)
		{
			AbstractEvent e = events.get(i);
			ArrayList<EventListener> list;
			synchronized (this)
			{
				if (cancelled != cancelCount)
					break;
				list = listeners.get(e.getType());
				if (list == null)
					continue;
				list = new ArrayList<EventListener>(list);
			}
			for (EventListener listener : list)
				listener.HandleEvent(e);
		}
	}
}
