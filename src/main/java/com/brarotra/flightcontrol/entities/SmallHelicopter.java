/*
 * A helicopter kind of Plane whose sprite size, warning radius and crash radius all follow from
 * the screen height, drawn with a looping animated sprite. When landing, it moves straight toward
 * the landing point in steps capped by the remaining distance.
 */
package com.brarotra.flightcontrol.entities;

import com.brarotra.flightdirector.R;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.math.Vector2;
import com.brarotra.ndk.graphics.SequentialSprite;

public class SmallHelicopter extends Plane
{
	/**
	 * Two percent of screen width plus height, read once when the class loads and handed to Plane
	 * as this type's speed.
	 */
	private static float speed = GraphicsManager.screenWidthPlusHeight() * 0.02f;
	
	private static final float textureSize = 0.15f * GraphicsManager.screenHeight();
	private static final float warningRadius = 0.47f * textureSize;
	/**
	 * Half of the warning radius, which is 0.47 of the texture size; a 100 px texture gives 47 px
	 * warning and 23.5 px crash.
	 */
	private static final float crashRadius = 0.5f * warningRadius;
	
	private Vector2 landingVector = new Vector2();
	
	public SmallHelicopter()
	{
		super(Type.HelicopterSmall, speed, 0.51f, 1f, 0.486f);
		initiateTexture();
	}

	@Override
	protected void initiateTexture() 
	{
		super.initiateTexture();
		
		SequentialSprite helicopterTexture = new SequentialSprite(textureSize, textureSize);
		helicopterTexture.setLoop(true);
		helicopterTexture.setChangeTime(0.05f);
		// Frames change every 0.05 s and loop forever.
		helicopterTexture.setTexId(R.array.altas2_helicopter0);
		
		planeTexture = helicopterTexture;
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
	public float getGlowScale() {
		
		return 1;
	}
	
	@Override
	protected void updateLandingPosition(float movement)
	{
		landingVector.set(landingX - getX(), landingY - getY());
    	// Skips the step once the helicopter sits on the landing point, so a zero-length vector is
    	// never normalized.
    	if (!landingVector.isZero())
    	{
    		// The value normalize returns is used as the distance left, so a step never
    		// overshoots; with movement 5 and 3 left it moves 3 and stops on the point.
    		float moveLength = Math.min(movement, landingVector.normalize());
    		landingVector.multiply(moveLength);
    		setPosition(getX() + landingVector.X, getY() + landingVector.Y);
		}
	}
}
