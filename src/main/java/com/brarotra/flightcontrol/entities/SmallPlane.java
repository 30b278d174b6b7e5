/*
 * A small plane type with a looping animated sprite, sized from the screen height, whose crash
 * radius is half its warning radius.
 */
package com.brarotra.flightcontrol.entities;

import com.brarotra.flightdirector.R;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.ndk.graphics.SequentialSprite;

public class SmallPlane extends Plane
{
	/**
	 * Three percent of screen width plus height, read once at class load; this is faster than the
	 * helicopter's two percent.
	 */
	private static float speed = GraphicsManager.screenWidthPlusHeight() * 0.03f;
	
	private static final float textureSize = 0.2f * GraphicsManager.screenHeight();
	private static final float warningRadius = textureSize * 0.43f;
	/**
	 * With a 100 px texture the warning radius is 43 px and the crash radius 21.5 px.
	 */
	private static final float crashRadius = 0.5f * warningRadius;
	
	public SmallPlane()
	{
		super(Type.Small, speed, 1, 0.518f, 0);
		initiateTexture();
	}

	@Override
	protected void initiateTexture() 
	{
		super.initiateTexture();
		
		SequentialSprite fighterTexture = new SequentialSprite(textureSize, textureSize);
		fighterTexture.setLoop(true);
		fighterTexture.setChangeTime(0.1f);
		fighterTexture.setTexId(R.array.altas1_fighter);
		
		planeTexture = fighterTexture;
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
		// Glow drawn at 0.83 of normal size for this type.
		return 0.83f;
	}
}
