package com.brarotra.ndk.graphics;

/**
 * Java handle for a native sprite drawn straight to the screen with glDrawTexiOES: a crop of its
 * texture shown in a rectangle around its position.
 */
public class OESSprite
{
	private int swigCPtr;
	protected boolean swigCMemOwn;

	public OESSprite()
	{
		swigCPtr = NDK_GraphicsJNI.new_OESSprite();
		swigCMemOwn = true;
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
				NDK_GraphicsJNI.delete_OESSprite(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Takes the whole texture, or the atlas region, as the crop and its pixel size as the size.
	 */
	public void setTexId(int texId)
	{
		NDK_GraphicsJNI.OESSprite_setTexId(swigCPtr, this, texId);
	}

	public void setAltasTexCoords(int x, int y, int width, int height)
	{
		NDK_GraphicsJNI.OESSprite_setAltasTexCoords(swigCPtr, this, x, y, width, height);
	}

	/**
	 * Left, top, width and height on the screen.
	 */
	public void setRect(int x, int y, int width, int height)
	{
		NDK_GraphicsJNI.OESSprite_setRect(swigCPtr, this, x, y, width, height);
	}

	public void drawOES()
	{
		NDK_GraphicsJNI.OESSprite_drawOES(swigCPtr, this);
	}

	public void setWidthConstrainProportion(float width)
	{
		NDK_GraphicsJNI.OESSprite_setWidthConstrainProportion(swigCPtr, this, width);
	}

	public void setHeightConstrainProportion(float height)
	{
		NDK_GraphicsJNI.OESSprite_setHeightConstrainProportion(swigCPtr, this, height);
	}

	/**
	 * The centre on the screen.
	 */
	public void setPosition(int x, int y)
	{
		NDK_GraphicsJNI.OESSprite_setPosition(swigCPtr, this, x, y);
	}

	public int getWidth()
	{
		return NDK_GraphicsJNI.OESSprite_getWidth(swigCPtr, this);
	}

	public int getHeight()
	{
		return NDK_GraphicsJNI.OESSprite_getHeight(swigCPtr, this);
	}

	public void setSize(int width, int height)
	{
		NDK_GraphicsJNI.OESSprite_setSize(swigCPtr, this, width, height);
	}

	public void setScale(float scale)
	{
		NDK_GraphicsJNI.OESSprite_setScale(swigCPtr, this, scale);
	}

	public void setSizeByPixelScale(float rate)
	{
		NDK_GraphicsJNI.OESSprite_setSizeByPixelScale(swigCPtr, this, rate);
	}
}
