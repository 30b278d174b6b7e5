package com.brarotra.framework.math;

public class Vector2
{
	public float X;
	public float Y;

	public void set(float x, float y)
	{
		X = x;
		Y = y;
	}

	public void set(Vector2 other)
	{
		set(other.X, other.Y);
	}

	public boolean isZero()
	{
		return X == 0 && Y == 0;
	}

	/**
	 * Makes this vector one unit long and returns the length it had.
	 */
	public float normalize()
	{
		float length = MathUtils.length(X, Y);
		if (length != 0)
		{
			X /= length;
			Y /= length;
		}
		return length;
	}

	public void multiply(float rate)
	{
		X *= rate;
		Y *= rate;
	}
}
