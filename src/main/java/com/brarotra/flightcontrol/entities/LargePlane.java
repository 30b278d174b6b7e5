/*
 * Defines a large fixed-wing plane with a square, unanimated sprite at 21% of screen height. Its
 * warning radius is 35% of that size and its crash radius is half the warning radius; for example,
 * a height of 1000 gives 210, 73.5 and 36.75.
 */
package com.brarotra.flightcontrol.entities;

import com.brarotra.flightdirector.R;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.ndk.graphics.Sprite2D;

public class LargePlane extends Plane {

	private static float speed = 0.025f * GraphicsManager.screenWidthPlusHeight();
	private static final float textureSize = 0.21f * GraphicsManager.screenHeight();
	private static final float warningRadius = 0.35f * textureSize;
	private static final float crashRadius = 0.5f * warningRadius;

	public LargePlane() {
		super(Type.Large, speed, 1.0f, 0.518f, 0.0f);
		initiateTexture();
	}

	@Override
	protected void initiateTexture() {
		super.initiateTexture();
		// Assigned after super.initiateTexture, so this square sprite is the one kept in
		// planeTexture.
		planeTexture = new Sprite2D(textureSize, textureSize);
		planeTexture.setTexId(R.array.altas2_largeplane);
	}

	@Override
	public float getTextureSize() {
		return textureSize;
	}

	@Override
	public float getCrashRadius() {
		return crashRadius;
	}

	@Override
	public float getWarningRadius() {
		return warningRadius;
	}

	@Override
	public float getGlowScale() {
		return 0.9f;
	}
}
