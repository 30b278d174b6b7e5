package com.brarotra.framework.math;

import java.util.Random;

public final class MathUtils
{
	private static final float PI = (float)Math.PI;
	public static final float TWO_PI = PI * 2;
	private static final Random random = new Random();

	/**
	 * Turns an angle drawn on a picture of aspect ratio ratioFrom into the same direction once
	 * the picture is stretched to aspect ratio ratioTo.
	 */
	public static float angleConvert(float angle, float ratioFrom, float ratioTo)
	{
		return (float)Math.atan2(Math.sin(angle), Math.cos(angle) * ratioTo / ratioFrom);
	}

	/**
	 * Wraps an angle into (-PI, PI].
	 */
	public static float constrainPi(float angle)
	{
		angle = constrain2Pi(angle);
		return angle > PI ? angle - TWO_PI : angle;
	}

	/**
	 * Wraps an angle into [0, 2PI).
	 */
	public static float constrain2Pi(float angle)
	{
		angle %= TWO_PI;
		if (angle < 0)
			angle += TWO_PI;
		return angle >= TWO_PI ? 0 : angle;
	}

	public static float degToRad(float degree)
	{
		return degree * PI / 180;
	}

	/**
	 * Intersects the two lines through (x0, y0) and (x1, y1) of each array. Parallel lines meet
	 * at infinity, and false is returned.
	 */
	public static boolean intersectOfLines(float[] line1, float[] line2, float[] intersect)
	{
		float dx1 = line1[2] - line1[0], dy1 = line1[3] - line1[1];
		float dx2 = line2[2] - line2[0], dy2 = line2[3] - line2[1];
		float cross = dx1 * dy2 - dy1 * dx2;
		if (cross == 0)
		{
			intersect[0] = Float.POSITIVE_INFINITY;
			intersect[1] = Float.POSITIVE_INFINITY;
			return false;
		}
		float t = ((line2[0] - line1[0]) * dy2 - (line2[1] - line1[1]) * dx2) / cross;
		intersect[0] = line1[0] + dx1 * t;
		intersect[1] = line1[1] + dy1 * t;
		return true;
	}

	public static float length(float x, float y)
	{
		return (float)Math.sqrt(x * x + y * y);
	}

	public static float lengthSquare(float x, float y)
	{
		return x * x + y * y;
	}

	public static float random(float min, float max)
	{
		return min + random.nextFloat() * (max - min);
	}

	/**
	 * From 0 up to, not including, n.
	 */
	public static int randomInt(int n)
	{
		return random.nextInt(n);
	}

	/**
	 * From min up to, not including, max.
	 */
	public static int randomInt(int min, int max)
	{
		return min + random.nextInt(max - min);
	}

	/**
	 * Reflects a heading off a wall whose normal points along normalAngle.
	 */
	public static float reflectAngle(float direction, float normalAngle)
	{
		return constrainPi(PI + 2 * normalAngle - direction);
	}
}
