/*
 * Checks the native flight-path and sprite rules through the Java wrappers. Each test starts with
 * a fresh Line that has a plane attached. The tests draw paths with addPoint, then move along them
 * with track, which writes x, y and heading into the three-float info array. Landing tests pass
 * ports or pads as flat FloatArrays and expect the index of the one reached, or -1.
 */
package com.brarotra.ndk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarotra.ndk.flightdirector.Line;
import com.brarotra.ndk.graphics.FloatArray;
import com.brarotra.ndk.graphics.OESSprite;
import com.brarotra.ndk.graphics.SequentialSprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the native library: a plane's path and the animated sprites.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeTest
{
	private FloatArray info;
	private Line line;

	@Before
	public void load()
	{
		System.loadLibrary("flightdirector");
		info = new FloatArray(3);
		line = new Line();
		line.attachPlane(1, 0, 0);
	}

	private static FloatArray floats(float... values)
	{
		FloatArray array = new FloatArray(values.length);
		for (int i = 0; i < values.length; ++i)
			array.set(values[i], i);
		return array;
	}

	/**
	 * Adds pairs of x, y values as points. Only the last point finishes the stroke, and every
	 * point must be accepted.
	 */
	private void path(float... xy)
	{
		for (int i = 0; i < xy.length; i += 2)
			assertTrue(line.addPoint(xy[i], xy[i + 1], i + 2 == xy.length));
	}

	private void assertTrack(float movement, float x, float y, float heading)
	{
		assertTrue(line.track(movement, info));
		assertEquals(x, info.get(0), 0.01f);
		assertEquals(y, info.get(1), 0.01f);
		assertEquals(heading, info.get(2), 0.01f);
	}

	@Test
	public void aStrokeStartsOnAFinishedLineAndItsLastPointFinishesIt()
	{
		// A fresh line counts as finished. A finishing point with no stroke before it is turned
		// down.
		assertFalse("a lone last point is ignored", line.addPoint(5, 5, true));
		assertTrue(line.isFinished());
		assertTrue(line.addPoint(0, 0, false));
		assertFalse(line.isFinished());
		// (5, 5) is about 7.07 from (0, 0). The test expects that to be too close to be added.
		assertFalse("too close to the previous point", line.addPoint(5, 5, false));
		assertTrue(line.addPoint(20, 0, true));
		assertTrue(line.isFinished());
		assertTrue("a new stroke replaces the old path", line.addPoint(100, 100, false));
		line.finishLine();
		assertTrue(line.isFinished());
		// The stroke has only one point, so there is nothing to move along.
		assertFalse(line.track(1, info));
	}

	@Test
	public void trackConsumesThePathAndGivesTheHeading()
	{
		assertFalse(line.track(1, info));
		path(0, 0, 30, 0, 30, 40);
		assertTrack(10, 10, 0, 0);
		// From (10, 0), 20 more reaches the corner at (30, 0). The last 10 go up, to (30, 10),
		// heading π/2.
		assertTrack(30, 30, 10, (float)Math.PI / 2);
		// Asking for more than is left stops at the path's end.
		assertTrack(100, 30, 40, (float)Math.PI / 2);
		assertFalse("no path is left", line.track(1, info));
	}

	@Test
	public void aPlaneLandsOnlyAtAPortItReachesHeadingItsWay()
	{
		path(0, 0, 100, 0);
		// Three ports of six values each. The first is far past the path's end. The second, at
		// (110, 5), faces π, against the plane's heading of 0. The third, at (100, 0) with angle
		// 0.5, is taken.
		FloatArray ports = floats(500, 0, 20, 0, 520, 0, 110, 5, 20, (float)Math.PI, 90, 5, 100, 0, 20, 0.5f, 120, 0);
		assertEquals("the second port faces the other way, the third takes it", 2, line.tryPlaneLandable(ports));
		assertTrack(100, 100, 0, 0);
		// After landing, the path goes on past the path's end to (120, 0), the last pair of the
		// chosen port.
		assertTrack(100, 120, 0, 0);
		line.attachPlane(1, 0, 0);
		path(0, 0, 100, 0);
		assertEquals(-1, line.tryPlaneLandable(floats(100, 0, 20, (float)Math.PI, 80, 0)));
		assertEquals(-1, line.tryPlaneLandable(floats(200, 0, 20, 0, 220, 0)));
	}

	@Test
	public void aHelicopterLandsAtAnyPadItReaches()
	{
		path(0, 0, 100, 0);
		assertEquals(-1, line.tryHelicopterLandable(floats(300, 0, 20, 300, 0)));
		// Pads are five values each. The second pad, at (90, 10), is within reach and becomes the
		// path's new end.
		assertEquals(1, line.tryHelicopterLandable(floats(300, 0, 20, 300, 0, 90, 10, 20, 90, 10)));
		assertTrack(99, 99, 0, 0);
		// The last 1 reaches (100, 0). The path then turns back toward (90, 10), whose direction
		// (-10, 10) gives a heading of 3π/4.
		assertTrack(100, 90, 10, (float)(Math.PI * 3 / 4));
	}

	@Test
	public void aSequentialSpritePlaysItsFramesOnceUnlessLooping()
	{
		JNILibrary.addTexture(1, 0, 160, 10);
		JNILibrary.setAnimationData(new int[] {1, 16, 0});
		SequentialSprite explosion = new SequentialSprite(10, 10);
		explosion.setTexId(1);
		explosion.setChangeTime(0.1f);
		explosion.setLoop(false);
		explosion.setStop(false);
		// With a 0.1 s change time, 1.55 s is still within the run, and the next 0.1 s passes its
		// end.
		explosion.render(1.55f);
		assertFalse(explosion.isStopped());
		explosion.render(0.1f);
		assertTrue(explosion.isStopped());
		SequentialSprite looping = new SequentialSprite(10, 10);
		looping.setTexId(1);
		looping.setLoop(true);
		looping.render(5);
		assertFalse(looping.isStopped());
	}

	@Test
	public void anOESSpriteKeepsItsRegionsProportion()
	{
		JNILibrary.addTexture(2, 0, 256, 256);
		JNILibrary.addAltas(3, 2, 0, 0, 64, 32);
		OESSprite sprite = new OESSprite();
		sprite.setTexId(3);
		// With no size set, the sprite takes the region's 64 by 32.
		assertEquals(64, sprite.getWidth());
		sprite.setHeightConstrainProportion(48);
		// Height 48 against the region's 2:1 ratio gives width 96. Width 32 then gives height 16.
		assertEquals(96, sprite.getWidth());
		sprite.setWidthConstrainProportion(32);
		assertEquals(16, sprite.getHeight());
	}
}
