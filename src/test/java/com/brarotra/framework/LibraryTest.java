/*
 * Builds a two-joint skinned model, with one image node bound to the arm, and checks playback,
 * fades, fireworks and UI actions against worked numbers. The keyframes come from inline XML
 * through a proxy XmlResourceParser. GL calls go to a proxy that counts see-through colour calls
 * in drawn. The @Before method rebuilds the joints, model and animation for each test, so no pose
 * carries over between tests.
 */
package com.brarotra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.brarotra.framework.graphics.particles.FireworksEffect;
import com.brarotra.framework.graphics.skinned2d.Animation;
import com.brarotra.framework.graphics.skinned2d.ImageNode;
import com.brarotra.framework.graphics.skinned2d.Joint;
import com.brarotra.framework.graphics.skinned2d.SkinnedModel2D;
import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.UI;
import com.brarotra.framework.ui.actions.MoveAction;
import com.brarotra.framework.ui.actions.MultipleScaleAction;
import com.brarotra.ndk.graphics.OESSprite;

import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

/**
 * The engine's parts that the game does not use yet, called as a library.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest
{
	/**
	 * Two keyframes, at 0 s and 1 s. The tests expect the first joint's angle to go from 0 to 1 in
	 * a straight line between them, and the second joint to turn half as far.
	 */
	private static final String FRAMES = "<Frames Name='wave' FPS='10' Count='10' KeyCount='2'>"
			+ "<Frame Time='0' Pos='10 0,5 0'/><Frame Time='1' Pos='10 1,5 0.5'/></Frames>";

	private Joint[] joints;
	private SkinnedModel2D model;
	private Animation animation;
	private ImageNode hand;
	private int drawn;

	@Before
	public void buildATwoJointModel() throws Exception
	{
		// Loads the native library before any engine object is built. Loading it again in a later
		// test of the same JVM has no further effect.
		System.loadLibrary("flightdirector");
		Joint root = new Joint(), arm = new Joint();
		// Links the two joints both ways, parent and children, so that the arm's position can be
		// worked out from the root.
		arm.parent = root;
		root.children = new Joint[] {arm};
		joints = new Joint[] {root, arm};
		hand = new ImageNode();
		hand.bindingJoint = arm;
		hand.bindingLength = 5;
		hand.initiateSprite(1);
		model = new SkinnedModel2D(joints, new ImageNode[] {hand});
		model.setOri(0, 0, 0, true);
		animation = new Animation(model);
		animation.loadFrames(xmlResource(FRAMES));
	}

	/**
	 * The XML as the resource parser that Resources.getXml gives, standing on its first tag.
	 */
	private static XmlResourceParser xmlResource(String xml) throws Exception
	{
		// Position the plain pull parser on the first start tag, <Frames>, where the parser from
		// Resources.getXml would stand when handed to loadFrames.
		final XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		parser.nextTag();
		return (XmlResourceParser)Proxy.newProxyInstance(LibraryTest.class.getClassLoader(), new Class<?>[] {XmlResourceParser.class},
				new InvocationHandler()
				{
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
					{
						// The attribute-set getters take (namespace, name, default). A bare pull
						// parser does not have them, so this handler reads the raw string and
						// parses it itself. A missing attribute gives back the caller's default.
						if (method.getName().equals("getAttributeIntValue") || method.getName().equals("getAttributeFloatValue"))
						{
							String value = parser.getAttributeValue(null, (String)args[1]);
							if (value == null)
								return args[2];
							return method.getReturnType() == int.class ? (Object)Integer.parseInt(value) : (Object)Float.parseFloat(value);
						}
						// Any other call is passed straight to the pull parser.
						return method.invoke(parser, args);
					}
				});
	}

	private final GL10 gl = (GL10)Proxy.newProxyInstance(LibraryTest.class.getClassLoader(), new Class<?>[] {GL10.class}, new InvocationHandler()
	{
		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
		{
			// Counts each glColor4f call whose alpha is not 1. The fireworks test takes that count
			// as the number of particles drawn.
			if (method.getName().equals("glColor4f") && (Float)args[3] != 1)
				++drawn;
			return null;
		}
	});

	@Test
	public void anAnimationMovesTheJointsThroughItsKeyframesAndStopsOrLoops()
	{
		assertEquals("wave", animation.getName());
		animation.setPlaying(true);
		// The assertions read the pose one update behind the clock. After 0.5 s and then 0.25 s,
		// the angles match t = 0.5, so the arm's start is 10 * cos(0.5) along X.
		animation.update(0.5f);
		animation.update(0.25f);
		assertEquals(0.5f, joints[0].angle, 0.001f);
		assertEquals(0.25f, joints[1].angle, 0.001f);
		assertEquals(10 * (float)Math.cos(0.5), joints[1].startAbsolute.X, 0.001f);
		// The clock passes the 1 s end during this update, so playing stops. The pose stays at
		// 0.75, and the 0.1 s update after it changes nothing.
		animation.update(1);
		animation.update(0.1f);
		assertEquals("stopped at the end", 0.75f, joints[0].angle, 0.001f);

		animation.setLoop(true);
		animation.setPlaying(true);
		// With looping on, 1.25 s wraps round to 0.25. The zero-length update then applies that
		// pose.
		animation.update(1.25f);
		animation.update(0);
		assertEquals("wrapped round to 0.25 s", 0.25f, joints[0].angle, 0.001f);
	}

	@Test
	public void aFadeMovesTheModelAndBlendsItsPoseIntoTheFirstKeyframe()
	{
		joints[0].angle = 1;
		model.updateImageNodes();
		// Moves the model to x 10 over 1 s. At the same time it blends the root angle from 1
		// toward the first keyframe's 0. After two 0.4 s updates, the pose read is at 0.4 s: X = 4
		// and angle = 1 - 0.4 = 0.6.
		animation.fadePlay(10, 0, 0, 1);
		animation.update(0.4f);
		animation.update(0.4f);
		assertEquals(4, model.getOri().X, 0.001f);
		assertEquals(0.6f, joints[0].angle, 0.001f);
		assertFalse(animation.isFadingFinished());
		animation.update(0.4f);
		assertTrue(animation.isFadingFinished());
	}

	@Test
	public void aRecordedFadeStartsWithTheNodesWhereTheyWereFromTheNewPlace()
	{
		animation.setPlaying(true);
		animation.update(0.5f);
		animation.update(0.25f);
		float x = hand.getSprite().getX(), y = hand.getSprite().getY();
		// The root moves to the new place at x 3, yet the hand's sprite stays where it was drawn.
		// The fade starts from the old screen position.
		animation.recordFadePlay(null, 3, 4, 0, 1);
		assertEquals(3, joints[0].startAbsolute.X, 0.001f);
		assertEquals(x, hand.getSprite().getX(), 0.01f);
		assertEquals(y, hand.getSprite().getY(), 0.01f);
	}

	@Test
	public void fireworksRiseBurstAndFinish()
	{
		FireworksEffect fireworks = new FireworksEffect(new OESSprite(), 12);
		// Twelve particles, none updated yet, so one render makes twelve see-through colour calls.
		fireworks.startRising(100, 400, 0, -100, 8);
		fireworks.render(gl, 0);
		assertEquals(12, drawn);
		// The loop stops after at most 200 steps of 0.05 s (10 s), so the test cannot hang if the
		// effect never finishes.
		for (int i = 0; i < 200 && !fireworks.isFinished(); ++i)
			fireworks.update(0.05f);
		assertTrue(fireworks.isFinished());
		drawn = 0;
		fireworks.render(gl, 0);
		assertEquals(0, drawn);
	}

	@Test
	public void actionsMoveAndScaleTheirUIAndCallBackAtTheEnd()
	{
		final UI[] finished = new UI[1];
		Callback callback = new Callback()
		{
			@Override
			public void excute(UI ui)
			{
				finished[0] = ui;
			}
		};
		UI ui = new UI()
		{
			@Override
			public void render(GL10 gl, float elapsedTime)
			{
			}
		};
		final MoveAction move = new MoveAction();
		move.setStart(0, 0);
		move.setEnd(100, 50);
		move.setWholeActionTime(2);
		move.bind(ui, callback);
		move.start();
		move.update(1);
		assertEquals(50, ui.getActualX(), 0.001f);
		assertNull(finished[0]);
		// This update goes 0.5 s past the 2 s run. The position is held at the end point, 100, and
		// the callback gets the UI.
		move.update(1.5f);
		assertEquals(100, ui.getActualX(), 0.001f);
		assertEquals(ui, finished[0]);
		assertTrue(move.isStopped());

		// A callback that restarts the action keeps it running from its start.
		move.bind(ui, new Callback()
		{
			@Override
			public void excute(UI ui)
			{
				move.start();
			}
		});
		move.start();
		// Reaching the end fires the callback, which starts the action again. So it is still
		// running, back at x 0.
		move.update(2);
		assertTrue(move.isRunning());
		assertEquals(0, ui.getActualX(), 0.001f);

		finished[0] = null;
		MultipleScaleAction pulse = new MultipleScaleAction();
		// Three scales with two 0.5 s steps between them. A quarter second into the second step,
		// the scale is halfway from 2 to 1, that is 1.5.
		pulse.initiate(new float[] {1, 2, 1}, new float[] {0.5f, 0.5f});
		pulse.bind(ui, callback);
		pulse.start();
		pulse.update(0.5f);
		assertEquals(2, ui.getScale(), 0.001f);
		pulse.update(0.25f);
		assertEquals(1.5f, ui.getScale(), 0.001f);
		pulse.update(0.25f);
		assertEquals(1, ui.getScale(), 0.001f);
		assertEquals(ui, finished[0]);
	}
}
