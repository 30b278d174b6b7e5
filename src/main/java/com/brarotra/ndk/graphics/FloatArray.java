/*
 * Wraps a native float array by an int handle. The constructor allocates count floats natively and
 * owns them, and get and set go through the handle. delete frees the memory at most once, guarded
 * by the ownership flag and a zeroed handle; finalize also calls delete.
 */
package com.brarotra.ndk.graphics;

/**
 * Java handle for a native array of floats. swigCPtr becomes 0 after delete.
 */
public class FloatArray
{
	private int swigCPtr;
	protected boolean swigCMemOwn;

	public FloatArray(int count)
	{
		swigCPtr = NDK_GraphicsJNI.new_FloatArray(count);
		swigCMemOwn = true;
	}

	public static int getCPtr(FloatArray obj)
	{
		// A null wrapper maps to handle 0, the same value a deleted array holds.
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
				NDK_GraphicsJNI.delete_FloatArray(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void set(float value, int index)
	{
		NDK_GraphicsJNI.FloatArray_set(swigCPtr, this, value, index);
	}

	public float get(int index)
	{
		return NDK_GraphicsJNI.FloatArray_get(swigCPtr, this, index);
	}
}
