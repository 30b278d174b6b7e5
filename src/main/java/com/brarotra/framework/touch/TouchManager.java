/*
 * A single instance takes touches and keys from the UI thread through synchronized queue methods.
 * Once per frame, flush swaps out the touch queue and copies the listener lists and keys under the
 * lock. It then dispatches outside the lock, so listeners may add, remove or queue during
 * dispatch. Each touch goes to every manipulator, and a down followed by a near, quick up also
 * posts a TapEvent.
 */
package com.brarotra.framework.touch;

import android.view.MotionEvent;

import com.brarotra.framework.Manipulator;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.TapEvent;

import java.util.ArrayList;

/**
 * The view queues touches and keys from the UI thread; the frame flushes them to the
 * manipulators and key processors. A short tap that barely moves also posts a TapEvent.
 */
public final class TouchManager
{
	public interface KeyProcessor
	{
		void flushKeys(int[] keys, int keyCount);
	}

	/**
	 * Both limits are inclusive, and the time limit is compared against the times the caller
	 * queued.
	 */
	private static final long TAP_TIME = 300;
	private static final int TAP_DISTANCE = 20;
	private static TouchManager instance = new TouchManager();

	private ArrayList<Manipulator> manipulators = new ArrayList<Manipulator>();
	private ArrayList<KeyProcessor> keyProcessors = new ArrayList<KeyProcessor>();
	/**
	 * Each entry is {action, x, y, time} widened to longs.
	 */
	private ArrayList<long[]> touches = new ArrayList<long[]>();
	/**
	 * At most 16 keys fit between flushes; queueKey drops any further ones.
	 */
	private int[] keys = new int[16];
	private int keyCount;
	/**
	 * This field lives across flushes, so a down and an up that arrive in different frames still
	 * pair up as a tap.
	 */
	private long[] down;

	public static TouchManager getInstace()
	{
		return instance;
	}

	private TouchManager() { }

	public synchronized void add(Manipulator manipulator)
	{
		if (!manipulators.contains(manipulator))
			manipulators.add(manipulator);
	}

	public synchronized void remove(Manipulator manipulator)
	{
		manipulators.remove(manipulator);
	}

	public synchronized void add(KeyProcessor keyProcessor)
	{
		if (!keyProcessors.contains(keyProcessor))
			keyProcessors.add(keyProcessor);
	}

	public synchronized void queueTouch(int action, int x, int y, long time)
	{
		touches.add(new long[] {action, x, y, time});
	}

	public synchronized void queueKey(int keyCode)
	{
		if (keyCount < keys.length)
			keys[keyCount++] = keyCode;
	}

	public void flush()
	{
		ArrayList<long[]> queued;
		ArrayList<Manipulator> targets;
		ArrayList<KeyProcessor> processors;
		int[] keysQueued;
		int count;
		synchronized (this)
		{
			queued = touches;
			touches = new ArrayList<long[]>();
			targets = new ArrayList<Manipulator>(manipulators);
			processors = new ArrayList<KeyProcessor>(keyProcessors);
			// The clone keeps this flush's keys intact when queueKey starts refilling the shared
			// array after keyCount is reset.
			keysQueued = keys.clone();
			count = keyCount;
			keyCount = 0;
		}
		for (long[] touch : queued)
		{
			int action = (int)touch[0], x = (int)touch[1], y = (int)touch[2];
			for (Manipulator manipulator : targets)
				manipulator.touch(action, x, y);
			if (action == MotionEvent.ACTION_DOWN)
				down = touch;
			else if (action == MotionEvent.ACTION_UP && down != null)
			{
				// For example, a down at time 1000 at (100, 100) and an up at 1250 at (115, 90)
				// give 250 ≤ 300, 15 ≤ 20 and 10 ≤ 20, so a tap is posted.
				if (touch[3] - down[3] <= TAP_TIME && Math.abs(x - down[1]) <= TAP_DISTANCE && Math.abs(y - down[2]) <= TAP_DISTANCE)
					EventManager.getInstance().postEvent(new TapEvent(x, y));
				down = null;
			}
		}
		// Processors get the whole 16-slot array; only the first count entries belong to this
		// flush.
		if (count > 0)
			for (KeyProcessor processor : processors)
				processor.flushKeys(keysQueued, count);
	}
}
