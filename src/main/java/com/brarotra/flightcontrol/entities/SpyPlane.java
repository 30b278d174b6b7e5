/*
 * A spy plane type drawn with one still sprite rather than an animated one, sized from the screen
 * height, whose crash radius is half its warning radius.
 */
package com.brarotra.flightcontrol.entities;

import com.brarotra.flightdirector.R;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.ndk.graphics.Sprite2D;

public class SpyPlane extends Plane
{
	/**
	 * Two and a half percent of screen width plus height, read once at class load.
	 */
	private static float speed = GraphicsManager.screenWidthPlusHeight() * 0.025f;
	
	private static final float textureSize = 0.12f * GraphicsManager.screenHeight();
	private static final float warningRadius = textureSize * 0.4f;
	/**
	 * With a 100 px texture the warning radius is 40 px and the crash radius 20 px.
	 */
	private static final float crashRadius = 0.5f * warningRadius;
	
	public SpyPlane()
	{
		super(Type.Spy, speed, 1, 0.518f, 0);
		initiateTexture();
	}

	@Override
	protected void initiateTexture() 
	{
		super.initiateTexture();
		
		Sprite2D spyTexture = new Sprite2D(textureSize, textureSize);
		spyTexture.setTexId(R.array.altas1_spy);
		
		planeTexture = spyTexture;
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
	
	@Override
	public float getGlowScale() 
	{
		// Glow drawn at 1.3 times normal size.
		return 1.3f;
	}
}
