package com.brarotra.ndk.graphics;

/**
 * Java handle for a native sprite: a texture region drawn at a place, a heading and a colour.
 */
public class Sprite
{
	protected int swigCPtr;
	protected boolean swigCMemOwn;

	protected Sprite(int cPtr, boolean cMemoryOwn)
	{
		swigCPtr = cPtr;
		swigCMemOwn = cMemoryOwn;
	}

	public static int getCPtr(Sprite obj)
	{
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@Override
	protected void finalize()
	{
		delete();
	}

	public synchronized void delete()
	{
		if (swigCPtr != 0)
		{
			if (swigCMemOwn)
			{
				swigCMemOwn = false;
				NDK_GraphicsJNI.delete_Sprite(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setTexId(int texId)
	{
		NDK_GraphicsJNI.Sprite_setTexId(swigCPtr, this, texId);
	}

	/**
	 * The centre of the sprite, and its heading in radians.
	 */
	public void setPosition(float x, float y, float angle)
	{
		NDK_GraphicsJNI.Sprite_setPosition(swigCPtr, this, x, y, angle);
	}

	public void setColor(float r, float g, float b, float a)
	{
		NDK_GraphicsJNI.Sprite_setColor(swigCPtr, this, r, g, b, a);
	}

	public void render(float elapsedTime)
	{
		NDK_GraphicsJNI.Sprite_render(swigCPtr, this, elapsedTime);
	}
}
