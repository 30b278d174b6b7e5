/*
 * Tests engine singletons one by one, with no game running. A shared listener records each event
 * it hears and cancels all queued events when it hears Restart, and listen clears the queue before
 * attaching it to chosen types. The tests cover when EventManager delivers and drops events, which
 * touches TouchManager turns into taps, saving and loading objects with SDUtility, stepping an
 * AlphaAnimator, the angle and line math in MathUtils, and how an Entity is updated and disposed.
 */
package com.brarotra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.brarotra.framework.entities.Entity;
import com.brarotra.framework.entities.EntityManager;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.events.TapEvent;
import com.brarotra.framework.graphics.AlphaAnimator;
import com.brarotra.framework.math.MathUtils;
import com.brarotra.framework.touch.TouchManager;
import com.brarotra.framework.utilities.SDUtility;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's rules that the game's jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ArrayList<AbstractEvent> heard = new ArrayList<AbstractEvent>();
	private final EventListener listener = new EventListener()
	{
		@Override
		public void HandleEvent(AbstractEvent e)
		{
			heard.add(e);
			// Cancelling inside the handler drops any events queued behind Restart in the same
			// dispatch.
			if (e.getType() == EventType.Restart)
				EventManager.getInstance().cancelAllEvents();
		}
	};

	private void listen(EventType... types)
	{
		// Cancelling, then dispatching before any listener is attached, empties anything that
		// another test left queued.
		EventManager.getInstance().cancelAllEvents();
		EventManager.getInstance().dispatchEvents();
		for (EventType type : types)
			EventManager.getInstance().addListener(type, listener);
	}

	@Test
	public void eventsWaitForTheFrameAndACancelDropsTheRest()
	{
		listen(EventType.Landed, EventType.Restart);
		EventManager.getInstance().postEvent(EventType.Landed);
		EventManager.getInstance().postEvent(EventType.Arrive);
		// Posting only queues; nothing is heard before dispatch.
		assertTrue(heard.isEmpty());
		EventManager.getInstance().dispatchEvents();
		// Arrive has no listener, so only Landed is heard.
		assertEquals(1, heard.size());

		EventManager.getInstance().postEvent(EventType.Landed);
		EventManager.getInstance().cancelAllEvents();
		EventManager.getInstance().postEvent(EventType.Restart);
		EventManager.getInstance().postEvent(EventType.Landed);
		EventManager.getInstance().dispatchEvents();
		// The first Landed was cancelled before Restart was posted, and the second was dropped by
		// the cancel inside the handler.
		assertEquals("the Landed events around the Restart were dropped", EventType.Restart, heard.get(1).getType());
		assertEquals(2, heard.size());
		// The singleton keeps its listeners, so they are removed before the next test.
		EventManager.getInstance().removeListener(EventType.Landed, listener);
		EventManager.getInstance().removeListener(EventType.Restart, listener);
	}

	@Test
	public void onlyAShortTouchThatStaysPutIsATap()
	{
		listen(EventType.SingleTap);
		TouchManager touches = TouchManager.getInstace();
		touches.queueTouch(MotionEvent.ACTION_DOWN, 100, 100, 1000);
		// Held 200 ms and moved 5 by 2 pixels: a tap, reported at the lift point, x 105.
		touches.queueTouch(MotionEvent.ACTION_UP, 105, 98, 1200);
		touches.queueTouch(MotionEvent.ACTION_DOWN, 100, 100, 2000);
		// Held 500 ms without moving: too long to be a tap.
		touches.queueTouch(MotionEvent.ACTION_UP, 100, 100, 2500);
		touches.queueTouch(MotionEvent.ACTION_DOWN, 100, 100, 3000);
		// Moved 60 pixels within 100 ms: too far to be a tap.
		touches.queueTouch(MotionEvent.ACTION_MOVE, 160, 100, 3050);
		touches.queueTouch(MotionEvent.ACTION_UP, 160, 100, 3100);
		// flush turns the queued touches into events, which still wait for dispatch.
		touches.flush();
		EventManager.getInstance().dispatchEvents();
		assertEquals(1, heard.size());
		assertEquals(105, ((TapEvent)heard.get(0)).getX());
		EventManager.getInstance().removeListener(EventType.SingleTap, listener);
	}

	@Test
	public void storedObjectsLoadBackAndBadFilesGiveNull() throws IOException
	{
		String path = folder.getRoot() + "/game/score.dat";
		// A file that does not exist opens as null.
		assertNull(SDUtility.openFile(path));
		File file = SDUtility.createFile(path);
		// Each format is stored, then read back through a fresh open.
		for (boolean zipped : new boolean[] {true, false})
		{
			assertTrue(SDUtility.storeObject(file, new int[] {3, 4}, zipped));
			assertEquals(4, ((int[])SDUtility.loadObject(SDUtility.openFile(path), zipped))[1]);
		}
		try (FileWriter writer = new FileWriter(file))
		{
			writer.write("no object");
		}
		// Plain text in the file loads as null instead of throwing.
		assertNull(SDUtility.loadObject(file, true));
		// The directory and the extension are both cut from the name.
		assertEquals("map1", SDUtility.cutShortName("maps/map1.png"));
	}

	@Test
	public void anAnimatorFoldsAtItsEndsOrStops()
	{
		AlphaAnimator pulse = new AlphaAnimator();
		pulse.setScaleInfo(1.5f, 0.5f, 0.25f);
		pulse.setCurrentScale(1);
		pulse.setChangeTime(0.1f);
		pulse.setLoop(true);
		pulse.setFold(true);
		pulse.setStop(false);
		// 0.25 s covers two change times of 0.1: 1 + 2 × 0.25 = 1.5, the max.
		pulse.update(0.25f);
		assertEquals(1.5f, pulse.getCurrentScale(), 0.001f);
		// The next step folds at the max and goes down: 1.5 − 0.25 = 1.25.
		pulse.update(0.1f);
		assertEquals(1.25f, pulse.getCurrentScale(), 0.001f);

		AlphaAnimator fade = new AlphaAnimator();
		fade.setScaleInfo(1, 0.1f, 0.3f);
		fade.setCurrentScale(1);
		fade.setChangeTime(0.01f);
		fade.setBackward(true);
		fade.setStop(false);
		// Two steps of 0.3 down from 1 still leave it at 0.4, above the 0.1 min.
		fade.update(0.025f);
		assertFalse(fade.isStoped());
		fade.update(0.02f);
		// Further steps reach the min, where the scale is held at 0.1 and, with setLoop never
		// called, the fade stops.
		assertTrue(fade.isStoped());
		assertEquals(0.1f, fade.getCurrentScale(), 0.001f);
	}

	@Test
	public void headingsReflectOffTheWallsAndParallelLinesDoNotMeet()
	{
		float pi = (float)Math.PI;
		// With 0 the result is π minus the heading, 3π/4 → π/4; with −π/2 it is the heading
		// negated.
		assertEquals(pi / 4, MathUtils.reflectAngle(3 * pi / 4, 0), 0.001f);
		assertEquals(-3 * pi / 4, MathUtils.reflectAngle(3 * pi / 4, -pi / 2), 0.001f);
		// 3π/2 − 2π = −π/2 brings the angle into the range around zero.
		assertEquals(-pi / 2, MathUtils.constrainPi(3 * pi / 2), 0.001f);
		float[] at = new float[2];
		// The line through (0,0) and (1,1) meets x = 4 at (4, 4), and at receives that point.
		assertTrue(MathUtils.intersectOfLines(new float[] {0, 0, 1, 1}, new float[] {4, 0, 4, 10}, at));
		assertEquals(4, at[1], 0.001f);
		// Two horizontal lines never meet, so false is returned.
		assertFalse(MathUtils.intersectOfLines(new float[] {0, 0, 1, 0}, new float[] {0, 5, 1, 5}, at));
	}

	@Test
	public void anEntityIsUpdatedFromTheNextFrameUntilDeletedAndDisposedOnce()
	{
		final int[] counts = new int[2];
		// Construction alone puts the entity in EntityManager, as the first update's count shows.
		Entity entity = new Entity()
		{
			@Override
			public void update(float elapsedTime)
			{
				++counts[0];
			}

			@Override
			protected void disposeInternal()
			{
				++counts[1];
			}
		};
		EntityManager.getInstance().update(0.1f);
		entity.delete();
		// A second delete must not dispose the entity again.
		entity.delete();
		EntityManager.getInstance().update(0.1f);
		EntityManager.getInstance().update(0.1f);
		// Only the update before the delete ran.
		assertEquals(1, counts[0]);
		assertEquals(1, counts[1]);
	}
}
