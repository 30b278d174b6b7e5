package com.brarotra.framework.sounds;

import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventType;

/**
 * Sounds an event of one type.
 */
public interface SoundEventHandler extends EventListener
{
	EventType getEventType();

	void stopSounds();
}
