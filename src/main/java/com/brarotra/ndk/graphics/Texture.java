package com.brarotra.ndk.graphics;

/**
 * Java handle for a texture that the native TextureManager owns.
 */
public class Texture
{
	private int swigCPtr;

	public Texture(int cPtr)
	{
		swigCPtr = cPtr;
	}

	public void bindTexture()
	{
		NDK_GraphicsJNI.Texture_bindTexture(swigCPtr, this);
	}

	public void setGLPara(int minFilter, int magFilter, int wrapS, int wrapT)
	{
		NDK_GraphicsJNI.Texture_setGLPara(swigCPtr, this, minFilter, magFilter, wrapS, wrapT);
	}
}
