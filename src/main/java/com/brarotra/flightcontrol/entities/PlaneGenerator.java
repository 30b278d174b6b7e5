/*
 * Spawns planes on a timer and places each one just off a screen edge. generator is meant to be
 * called every frame: it adds up elapsed time and, once the spawn interval passes, asks the
 * CreatePlane factory for a plane and hands it to one of four side-specific Arrival strategies.
 * The factory must be set with setCreatePlane before the first spawn. Each Arrival picks a point
 * near its edge and an inward heading, then moves the plane back along the opposite direction so
 * it flies in from outside.
 */
package com.brarotra.flightcontrol.entities;

import com.brarotra.flightcontrol.game.GameManager;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.math.MathUtils;

public class PlaneGenerator
{
	public interface CreatePlane
	{
		Plane createPlane();
	}

	private static PlaneGenerator instance = new PlaneGenerator();
	private Arrival[] arrivals = new Arrival[]
	{ new LeftArrival(), new RightArrival(), new TopArrival(), new BottomArrival() };
	/**
	 * Starts at 0, so the first plane never comes from the left side, which is index 0.
	 */
	private int previousArrivalIndex;
	private float timeAccumulated;
	private float generateThreshold = 7;
	private final float arrivalTime = 7f;
	private CreatePlane createPlane;

	public static PlaneGenerator getInstance()
	{
		return instance;
	}

	private PlaneGenerator()
	{
	}

	public void reset()
	{
		// Starting at 2 instead of 0 brings the first plane sooner; with a threshold of 7 and a
		// score of 0 it appears after 5 more units of time.
		timeAccumulated = 2f;
	}

	public Plane generator(float elapsedTime)
	{
		Plane plane = null;
		timeAccumulated += elapsedTime;
		// The interval shrinks by 0.02 per score point down to 1.8; a threshold of 7 with a score
		// of 100 gives 5, and a score of 300 would give 1, so it is clamped to 1.8.
		if (timeAccumulated > Math.max(1.8f, generateThreshold - GameManager.getInstance().getScore() * 0.02f))
		{
			timeAccumulated = 0;
			plane = createPlane();
		}
		return plane;
	}

	private Plane createPlane()
	{
		Plane plane = createPlane.createPlane();
		// A null plane from the factory spawns nothing, but the timer has already been reset.
		if (null != plane)
			newArrival(plane);
		return plane;
	}

	private void newArrival(Plane plane)
	{
		int arrivalIndex = MathUtils.randomInt(arrivals.length);
		// Rerolls until the side differs from the last one, so two planes never arrive from the
		// same side in a row.
		while (arrivalIndex == previousArrivalIndex)
			arrivalIndex = MathUtils.randomInt(arrivals.length);
		arrivals[arrivalIndex].arrival(plane);
		previousArrivalIndex = arrivalIndex;
	}

	private abstract class Arrival
	{
		protected Plane plane;

		public void arrival(Plane plane)
		{
			this.plane = plane;
			int arrivalX = getArrivalX();
			int arrivalY = getArrivalY();
			float arrivalDirection = getArrivalDirection();
			plane.setArrival(arrivalX, arrivalY, arrivalDirection);
			// Start the plane outside the screen, arrivalTime of flight away from the arrival point
			float angle = arrivalDirection - (float) Math.PI;
			// Example: a speed of 30 puts the start 210 units back from the arrival point along
			// the reversed heading.
			float distance = arrivalTime * plane.getSpeed();
			plane.setPosition(arrivalX + (float) Math.cos(angle) * distance, arrivalY + (float) Math.sin(angle) * distance);
			plane.setAngle(arrivalDirection);
		}

		protected abstract float getArrivalDirection();

		protected abstract int getArrivalX();

		protected abstract int getArrivalY();
	}

	private class LeftArrival extends Arrival
	{
		@Override
		protected float getArrivalDirection()
		{
			// Headings lie within an eighth of a turn of straight right; the point sits half a
			// warning radius inside the left edge, with y kept two warning radii from the top and
			// bottom.
			return MathUtils.random(-(float) Math.PI / 4, (float) Math.PI / 4);
		}

		@Override
		protected int getArrivalX()
		{
			return (int) (plane.getWarningRadius() / 2);
		}

		@Override
		protected int getArrivalY()
		{
			int margin = (int) plane.getWarningRadius() * 2;
			return MathUtils.randomInt(margin, GraphicsManager.getInstance().getScreenHeight() - margin);
		}
	}

	private class RightArrival extends Arrival
	{
		@Override
		protected float getArrivalDirection()
		{
			return MathUtils.random((float) Math.PI * 3 / 4, (float) Math.PI * 5 / 4);
		}

		@Override
		protected int getArrivalX()
		{
			return GraphicsManager.getInstance().getScreenWidth() - (int) (plane.getWarningRadius() / 2);
		}

		@Override
		protected int getArrivalY()
		{
			int margin = (int) plane.getWarningRadius() * 2;
			return MathUtils.randomInt(margin, GraphicsManager.getInstance().getScreenHeight() - margin);
		}
	}

	private class TopArrival extends Arrival
	{

		@Override
		protected float getArrivalDirection()
		{
			return MathUtils.random((float) Math.PI / 4, (float) Math.PI * 3 / 4);
		}

		@Override
		protected int getArrivalX()
		{
			int margin = (int) plane.getWarningRadius() * 2;
			return MathUtils.randomInt(margin, GraphicsManager.getInstance().getScreenWidth() - margin);
		}

		@Override
		protected int getArrivalY()
		{
			return (int) plane.getWarningRadius() / 2;
		}
	}

	private class BottomArrival extends Arrival
	{
		@Override
		protected float getArrivalDirection()
		{
			return MathUtils.random((float) Math.PI * 5 / 4, (float) Math.PI * 7 / 4);
		}

		@Override
		protected int getArrivalX()
		{
			int margin = (int) plane.getWarningRadius() * 2;
			return MathUtils.randomInt(margin, GraphicsManager.getInstance().getScreenWidth() - margin);
		}

		@Override
		protected int getArrivalY()
		{
			return GraphicsManager.getInstance().getScreenHeight() - (int) plane.getWarningRadius() / 2;
		}
	}

	public void setGenerateThreshold(float generateThreshold)
	{
		this.generateThreshold = generateThreshold;
	}

	public float getGenerateThreshold()
	{
		return generateThreshold;
	}

	public CreatePlane getCreatePlane()
	{
		return createPlane;
	}

	public void setCreatePlane(CreatePlane createPlane)
	{
		this.createPlane = createPlane;
	}

	public static class DefaultCreatePlane implements CreatePlane
	{
		@Override
		public Plane createPlane()
		{
			Plane plane = null;
			// The index picks one of six plane types; any other value leaves plane null, which
			// createPlane turns into no spawn.
			int index = MathUtils.randomInt(6);
			switch (index)
			{
			case 0:
				plane = new SmallPlane();
				break;
			case 1:
				plane = new LargePlane();
				break;
			case 2:
				plane = new SeaPlane();
				break;
			case 3:
				plane = new SpyPlane();
				break;
			case 4:
				plane = new SmallHelicopter();
				break;
			case 5:
				plane = new LargeHelicopter();
				break;
			default:
				break;
			}
			return plane;
		}
	}

	/**
	 * Same choice as DefaultCreatePlane, but LargePlane is left out.
	 */
	public static class NoBigPlaneCreatePlane implements CreatePlane
	{
		@Override
		public Plane createPlane()
		{
			Plane plane = null;
			int index = MathUtils.randomInt(5);
			switch (index)
			{
			case 0:
				plane = new SmallPlane();
				break;
			case 1:
				plane = new SeaPlane();
				break;
			case 2:
				plane = new SpyPlane();
				break;
			case 3:
				plane = new SmallHelicopter();
				break;
			case 4:
				plane = new LargeHelicopter();
				break;
			default:
				break;
			}
			return plane;
		}
	}
}
