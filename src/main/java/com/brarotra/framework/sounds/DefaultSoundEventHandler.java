/*
 * Ties one sound to one event type. It reports that type as the one it handles, plays the sound
 * for every event it is handed without looking at the event, and stops the sound on request.
 */
package com.brarotra.framework.sounds;

import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventType;

/**
 * Plays one sound for each event of its type.
 */
public class DefaultSoundEventHandler implements SoundEventHandler
{
	private final EventType eventType;
	private final SoundManagerBase.Sound sound;

	public DefaultSoundEventHandler(EventType eventType, SoundManagerBase.Sound sound)
	{
		this.eventType = eventType;
		this.sound = sound;
	}

	@Override
	public EventType getEventType()
	{
		return eventType;
	}

	@Override
	public void HandleEvent(AbstractEvent e)
	{
		sound.play();
	}

	@Override
	public void stopSounds()
	{
		sound.stop();
	}
}
