package com.brarotra.framework.Skeleton;

import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventType;

/**
 * A renderable entity that hears the event types it adds, until it is disposed.
 */
public abstract class RenderableListenerEntity extends RenderableEntity implements EventListener
{
	private EventListenerUtil eventListenerUtil = new EventListenerUtil();

	public void addEventType(EventType type)
	{
		eventListenerUtil.addEventType(type);
	}

	public void addListener()
	{
		eventListenerUtil.addListener(this);
	}

	@Override
	protected void disposeInternal()
	{
		eventListenerUtil.removeListener(this);
		super.disposeInternal();
	}
}
