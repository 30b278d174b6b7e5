package com.brarotra.ndk;

/**
 * The native library's own entry points. A texture id is a resource id: a drawable's, for the
 * whole texture, or an atlas region's R.array id.
 */
public class JNILibrary
{
	public final static native void appStart();

	/**
	 * Pairs of texture id and frame count, ended by a 0. The frames of a texture stand side by
	 * side across it.
	 */
	public final static native void setAnimationData(int[] data);

	public final static native void addTexture(int resourceId, int glTextureId, int width, int height);

	public final static native void addAltas(int regionId, int textureResourceId, int x, int y, int width, int height);
}
