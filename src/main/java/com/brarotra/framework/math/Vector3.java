/*
 * A plain holder of three public floats, with no behaviour.
 */
package com.brarotra.framework.math;

public class Vector3
{
	public float X;
	public float Y;
	public float Z;
}
