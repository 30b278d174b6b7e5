package com.brarotra.ndk.graphics;

/**
 * A sprite of a set size, or of its texture region's pixel size when built with no size.
 */
public class Sprite2D extends Sprite
{
	protected Sprite2D(int cPtr, boolean cMemoryOwn)
	{
		super(cPtr, cMemoryOwn);
	}

	public Sprite2D()
	{
		this(NDK_GraphicsJNI.new_Sprite2D(0, 0, true), true);
	}

	public Sprite2D(float width, float height)
	{
		this(NDK_GraphicsJNI.new_Sprite2D(width, height, false), true);
	}

	public void setScale(float scale)
	{
		NDK_GraphicsJNI.Sprite2D_setScale(swigCPtr, this, scale);
	}

	public float getX()
	{
		return NDK_GraphicsJNI.Sprite2D_getX(swigCPtr, this);
	}

	public float getY()
	{
		return NDK_GraphicsJNI.Sprite2D_getY(swigCPtr, this);
	}

	public float getAngle()
	{
		return NDK_GraphicsJNI.Sprite2D_getAngle(swigCPtr, this);
	}

	public void setSizeByPixelScale(float rate)
	{
		NDK_GraphicsJNI.Sprite2D_setSizeByPixelScale(swigCPtr, this, rate);
	}
}
