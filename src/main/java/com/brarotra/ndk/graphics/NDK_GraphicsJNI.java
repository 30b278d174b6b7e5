/*
 * Declares the native functions behind the Java wrappers. A creator returns a new int handle, and
 * a delete function takes only a handle. Every other member function takes the handle followed by
 * its Java wrapper object, then its own arguments. The groups cover float arrays, textures, 2D and
 * sequential sprites, scale sprites and OES sprites.
 */
package com.brarotra.ndk.graphics;

/**
 * Native pointers travel as int handles. Calling any of these before the native library is loaded
 * throws UnsatisfiedLinkError.
 */
public class NDK_GraphicsJNI
{
	/**
	 * FloatArray uses these four. Because delete_FloatArray takes only the handle, it can run from
	 * delete without touching any other wrapper state.
	 */
	public final static native int new_FloatArray(int count);
	public final static native void delete_FloatArray(int cPtr);
	public final static native void FloatArray_set(int cPtr, FloatArray array, float value, int index);
	public final static native float FloatArray_get(int cPtr, FloatArray array, int index);

	/**
	 * The argument is a resource id in the sense given by JNILibrary: a drawable's id or an atlas
	 * region's array id. The result is a handle for the Texture_ calls below.
	 */
	public final static native int TextureManager_getTexture(int resourceId);
	public final static native void Texture_bindTexture(int cPtr, Texture texture);
	/**
	 * The four values follow glTexParameter's order: min filter, mag filter, wrap S, wrap T.
	 */
	public final static native void Texture_setGLPara(int cPtr, Texture texture, int minFilter, int magFilter, int wrapS, int wrapT);

	/**
	 * Both creators share one signature of width, height and a textureSize flag. The Sprite_
	 * functions take the common Sprite wrapper, while the Sprite2D_ and SequentialSprite_
	 * functions take their subtype. delete_Sprite is the only delete declared for either kind.
	 */
	public final static native int new_Sprite2D(float width, float height, boolean textureSize);
	public final static native int new_SequentialSprite(float width, float height, boolean textureSize);
	public final static native void delete_Sprite(int cPtr);
	public final static native void Sprite_setTexId(int cPtr, Sprite sprite, int texId);
	public final static native void Sprite_setPosition(int cPtr, Sprite sprite, float x, float y, float angle);
	public final static native void Sprite_setColor(int cPtr, Sprite sprite, float r, float g, float b, float a);
	public final static native void Sprite_render(int cPtr, Sprite sprite, float elapsedTime);
	public final static native void Sprite2D_setScale(int cPtr, Sprite2D sprite, float scale);
	public final static native float Sprite2D_getX(int cPtr, Sprite2D sprite);
	public final static native float Sprite2D_getY(int cPtr, Sprite2D sprite);
	public final static native float Sprite2D_getAngle(int cPtr, Sprite2D sprite);
	/**
	 * The pixel-scale and constrained-proportion setters here mirror the same-named OESSprite
	 * functions below.
	 */
	public final static native void Sprite2D_setSizeByPixelScale(int cPtr, Sprite2D sprite, float rate);
	public final static native void Sprite2D_setHeightConstrainProportion(int cPtr, Sprite2D sprite, float height);
	public final static native void SequentialSprite_setChangeTime(int cPtr, SequentialSprite sprite, float changeTime);
	public final static native void SequentialSprite_setLoop(int cPtr, SequentialSprite sprite, boolean loop);
	public final static native void SequentialSprite_setStop(int cPtr, SequentialSprite sprite, boolean stop);
	public final static native boolean SequentialSprite_isStopped(int cPtr, SequentialSprite sprite);
	public final static native void SequentialSprite_setFrozen(int cPtr, SequentialSprite sprite, boolean frozen);

	/**
	 * A scale sprite is built from an existing Sprite2D's handle together with its wrapper,
	 * instead of from a size.
	 */
	public final static native int new_ScaleSprite(int spriteCPtr, Sprite2D sprite);
	public final static native void delete_ScaleSprite(int cPtr);
	/**
	 * The scale range is given as max, then min, then step.
	 */
	public final static native void ScaleSprite_setScaleInfo(int cPtr, ScaleSprite sprite, float max, float min, float step);
	public final static native void ScaleSprite_setChangeTime(int cPtr, ScaleSprite sprite, float changeTime);
	public final static native void ScaleSprite_setLoop(int cPtr, ScaleSprite sprite, boolean loop);
	public final static native void ScaleSprite_setFold(int cPtr, ScaleSprite sprite, boolean fold);
	public final static native void ScaleSprite_setCurrentScale(int cPtr, ScaleSprite sprite, float scale);
	public final static native void ScaleSprite_setStop(int cPtr, ScaleSprite sprite, boolean stop);
	public final static native void ScaleSprite_render(int cPtr, ScaleSprite sprite, float elapsedTime);

	/**
	 * OESSprite.java calls each of these once per method. Positions and sizes are ints. setRect
	 * takes left, top, width and height, while setPosition takes the centre.
	 */
	public final static native int new_OESSprite();
	public final static native void delete_OESSprite(int cPtr);
	public final static native void OESSprite_setTexId(int cPtr, OESSprite sprite, int texId);
	/**
	 * The four ints give an atlas crop as x, y, width and height.
	 */
	public final static native void OESSprite_setAltasTexCoords(int cPtr, OESSprite sprite, int x, int y, int width, int height);
	public final static native void OESSprite_setRect(int cPtr, OESSprite sprite, int x, int y, int width, int height);
	public final static native void OESSprite_drawOES(int cPtr, OESSprite sprite);
	public final static native void OESSprite_setWidthConstrainProportion(int cPtr, OESSprite sprite, float width);
	public final static native void OESSprite_setHeightConstrainProportion(int cPtr, OESSprite sprite, float height);
	public final static native void OESSprite_setPosition(int cPtr, OESSprite sprite, int x, int y);
	public final static native int OESSprite_getWidth(int cPtr, OESSprite sprite);
	public final static native int OESSprite_getHeight(int cPtr, OESSprite sprite);
	public final static native void OESSprite_setSize(int cPtr, OESSprite sprite, int width, int height);
	public final static native void OESSprite_setScale(int cPtr, OESSprite sprite, float scale);
	public final static native void OESSprite_setSizeByPixelScale(int cPtr, OESSprite sprite, float rate);
}
