package com.brarotra.ndk.graphics;

/**
 * Plays the frames that JNILibrary.setAnimationData gave its texture, one every change time.
 */
public class SequentialSprite extends Sprite2D
{
	public SequentialSprite()
	{
		super(NDK_GraphicsJNI.new_SequentialSprite(0, 0, true), true);
	}

	public SequentialSprite(float width, float height)
	{
		super(NDK_GraphicsJNI.new_SequentialSprite(width, height, false), true);
	}

	public void setChangeTime(float changeTime)
	{
		NDK_GraphicsJNI.SequentialSprite_setChangeTime(swigCPtr, this, changeTime);
	}

	public void setLoop(boolean loop)
	{
		NDK_GraphicsJNI.SequentialSprite_setLoop(swigCPtr, this, loop);
	}

	public void setStop(boolean stop)
	{
		NDK_GraphicsJNI.SequentialSprite_setStop(swigCPtr, this, stop);
	}

	/**
	 * True once a sprite that does not loop has shown its last frame.
	 */
	public boolean isStopped()
	{
		return NDK_GraphicsJNI.SequentialSprite_isStopped(swigCPtr, this);
	}

	/**
	 * A frozen sprite is no longer drawn.
	 */
	public void setFrozen(boolean frozen)
	{
		NDK_GraphicsJNI.SequentialSprite_setFrozen(swigCPtr, this, frozen);
	}

	/**
	 * Sets the height and keeps the frame's proportion for the width.
	 */
	public void setHeightConstrainProportion(float height)
	{
		NDK_GraphicsJNI.Sprite2D_setHeightConstrainProportion(swigCPtr, this, height);
	}
}
