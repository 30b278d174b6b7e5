package com.brarotra.ndk.graphics;

public class TextureManager
{
	private static TextureManager instance = new TextureManager();

	public static TextureManager getInstance()
	{
		return instance;
	}

	/**
	 * The texture registered under a drawable's resource id; its handle is 0 when there is none.
	 */
	public Texture getTexture(int resourceId)
	{
		return new Texture(NDK_GraphicsJNI.TextureManager_getTexture(resourceId));
	}
}
