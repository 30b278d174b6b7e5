/*
 * Binds game and menu event types to sounds through the base class's handler registration; one
 * shared instance is created when the class loads, and its bindings are made in initiateInternal.
 * Captured events go through a handler that passes them on only when they carry a plane, and all
 * menu buttons share one sound object.
 */
package com.brarotra.flightcontrol.sound;

import android.content.Context;

import com.brarotra.flightcontrol.events.CapturePlaneEvent;
import com.brarotra.flightdirector.R;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.sounds.DefaultSoundEventHandler;
import com.brarotra.framework.sounds.SoundManagerBase;

/**
 * The game's sounds, each tied to the event that plays it.
 */
public class SoundManager extends SoundManagerBase
{
	/**
	 * Built eagerly at class load; the private constructor keeps it the only instance.
	 */
	private static SoundManager instance = new SoundManager();

	public static SoundManager getInstance()
	{
		return instance;
	}

	private SoundManager() { }

	@Override
	protected void initiateInternal(Context context)
	{
		addSoundEventHandler(EventType.Arrive, new Sound(R.raw.arrive, 500, 1));
		addSoundEventHandler(EventType.Landed, new Sound(R.raw.landed, 200, 1));
		addSoundEventHandler(EventType.Crash, new Sound(R.raw.collision, 500, 2));
		addSoundEventHandler(EventType.Warning, new Sound(R.raw.warn, 1000, 1));
		// A Captured event without a plane is a release, which makes no sound.
		addSoundEventHandler(new DefaultSoundEventHandler(EventType.Captured, new Sound(R.raw.controlbegin, 200, 1))
		{
			@Override
			public void HandleEvent(AbstractEvent e)
			{
				// Captured events are cast to CapturePlaneEvent, so anything posted with that type
				// has to be one.
				if (((CapturePlaneEvent)e).getPlane() != null)
					super.HandleEvent(e);
			}
		});
		addSoundEventHandler(EventType.ReadyToLand, new Sound(R.raw.controlend, 200, 1));
		// One Sound object serves all five menu event types.
		Sound button = new Sound(R.raw.button, 100, 1);
		EventType[] menuEvents = {EventType.MainMenu, EventType.SelectLevel, EventType.Tutorial, EventType.HighScore, EventType.Restart};
		for (EventType type : menuEvents)
			addSoundEventHandler(type, button);
	}

	/**
	 * Left empty: the registered handlers do all the per-event work.
	 */
	@Override
	protected void internalHandleEvent(AbstractEvent e)
	{
	}
}
