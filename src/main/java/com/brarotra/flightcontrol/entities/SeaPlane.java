/*
 * Sea plane variant of Plane, with its speed and sizes scaled from the screen dimensions and one
 * of three textures picked at random.
 */
package com.brarotra.flightcontrol.entities;

import com.brarotra.flightdirector.R;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.math.MathUtils;
import com.brarotra.ndk.graphics.Sprite2D;

public class SeaPlane extends Plane
{
	private static Integer[] altasResourceIds = new Integer[] { R.array.altas1_sea0, R.array.altas1_sea1, R.array.altas1_sea2 };
	private static float speed = GraphicsManager.screenWidthPlusHeight() * 0.015f;
	/**
	 * With a screen height of 1000 the texture is 130, the warning radius 65 and the crash radius
	 * 32.5.
	 */
	private static final float textureSize = 0.13f * GraphicsManager.screenHeight();
	private static final float warningRadius = textureSize * 0.5f;
	private static final float crashRadius = warningRadius * 0.5f;

	public SeaPlane()
	{
		super(Type.Sea, speed, 0.341f, 0.62f, 0.984f);
		// Called after super because Plane's constructor builds no textures; planeTexture must
		// exist before the plane is updated or drawn.
		initiateTexture();
	}

	@Override
	protected void initiateTexture()
	{
		super.initiateTexture();
		planeTexture = new Sprite2D(textureSize, textureSize);
		planeTexture.setTexId(altasResourceIds[MathUtils.randomInt(altasResourceIds.length)]);
	}

	@Override
	public float getTextureSize()
	{
		return textureSize;
	}

	@Override
	public float getCrashRadius()
	{
		return crashRadius;
	}

	@Override
	public float getWarningRadius()
	{
		return warningRadius;
	}
}
