package com.brarotra.ndk.graphics;

/**
 * Draws a Sprite2D while stepping its scale between min and max every change time.
 */
public class ScaleSprite
{
	private int swigCPtr;
	protected boolean swigCMemOwn;
	private final Sprite2D sprite;

	public ScaleSprite(Sprite2D sprite)
	{
		// The Java sprite is kept so that the native one lives as long as this.
		this.sprite = sprite;
		swigCPtr = NDK_GraphicsJNI.new_ScaleSprite(Sprite.getCPtr(sprite), sprite);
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
				NDK_GraphicsJNI.delete_ScaleSprite(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setScaleInfo(float max, float min, float step)
	{
		NDK_GraphicsJNI.ScaleSprite_setScaleInfo(swigCPtr, this, max, min, step);
	}

	public void setChangeTime(float changeTime)
	{
		NDK_GraphicsJNI.ScaleSprite_setChangeTime(swigCPtr, this, changeTime);
	}

	public void setLoop(boolean loop)
	{
		NDK_GraphicsJNI.ScaleSprite_setLoop(swigCPtr, this, loop);
	}

	public void setFold(boolean fold)
	{
		NDK_GraphicsJNI.ScaleSprite_setFold(swigCPtr, this, fold);
	}

	public void setCurrentScale(float scale)
	{
		NDK_GraphicsJNI.ScaleSprite_setCurrentScale(swigCPtr, this, scale);
	}

	public void setStop(boolean stop)
	{
		NDK_GraphicsJNI.ScaleSprite_setStop(swigCPtr, this, stop);
	}

	public void render(float elapsedTime)
	{
		NDK_GraphicsJNI.ScaleSprite_render(swigCPtr, this, elapsedTime);
	}
}
