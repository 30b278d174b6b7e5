/*
 * Defines a large helicopter whose sprite size scales with screen height and whose speed scales
 * with screen width plus height. It uses a looping animated sprite. During landing it moves in a
 * straight line toward its landing point, one capped step per update.
 */
package com.brarotra.flightcontrol.entities;

import com.brarotra.flightdirector.R;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.math.Vector2;
import com.brarotra.ndk.graphics.SequentialSprite;

public class LargeHelicopter extends Plane {

	private static float speed = 0.02f * GraphicsManager.screenWidthPlusHeight();
	private static final float textureSize = 0.24f * GraphicsManager.screenHeight();
	/**
	 * Warning radius is 35% of the texture size and crash radius is half of that; for example, a
	 * screen 1000 high gives a texture of 240, a warning radius of 84 and a crash radius of 42.
	 */
	private static final float warningRadius = 0.35f * textureSize;
	private static final float crashRadius = 0.5f * warningRadius;

	private Vector2 landingVector = new Vector2();

	public LargeHelicopter() {
		super(Type.HelicopterLarge, speed, 0.51f, 1.0f, 0.486f);
		initiateTexture();
	}

	@Override
	protected void initiateTexture() {
		super.initiateTexture();
		SequentialSprite helicopterTexture = new SequentialSprite();
		helicopterTexture.setTexId(R.array.altas2_helicopter1);
		helicopterTexture.setHeightConstrainProportion(textureSize);
		helicopterTexture.setLoop(true);
		// The sprite moves to its next frame each 0.05 of elapsed time and repeats from the start
		// because looping is on.
		helicopterTexture.setChangeTime(0.05f);
		planeTexture = helicopterTexture;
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
		return 0.7f;
	}

	@Override
	protected void updateLandingPosition(float movement) {
		landingVector.set(landingX - getX(), landingY - getY());
		// A zero offset means the helicopter is already on the landing point, so it returns before
		// trying to normalize a zero vector.
		if (landingVector.isZero())
			return;

		// The step is capped at the value normalize returns, which is used here as the remaining
		// distance, so the helicopter stops on the point instead of overshooting it.
		movement = Math.min(movement, landingVector.normalize());
		landingVector.multiply(movement);
		setPosition(getX() + landingVector.X, getY() + landingVector.Y);
	}
}
