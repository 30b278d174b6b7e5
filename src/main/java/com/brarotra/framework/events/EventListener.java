/*
 * Receives each dispatched event of the types it registered for.
 */
package com.brarotra.framework.events;

public interface EventListener
{
	void HandleEvent(AbstractEvent e);
}
