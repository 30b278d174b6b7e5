/*
 * A warning sprite whose alpha pulses while the warning flag is set. The caller places it with
 * setPosition and calls render each frame; nothing is drawn while the flag is clear.
 */
package com.brarotra.flightcontrol.entities;

import com.brarotra.flightdirector.R;
import com.brarotra.framework.graphics.AlphaAnimator;
import com.brarotra.ndk.graphics.Sprite2D;

import javax.microedition.khronos.opengles.GL10;

public class WarningCircle 
{
	private boolean isWarning;
	private Sprite2D texture;
	private AlphaAnimator alphaAnimator;
	
	public WarningCircle(float width, float height)
	{
		texture = new Sprite2D(width, height);
		texture.setTexId(R.array.altas1_warning);
		
		alphaAnimator = new AlphaAnimator();
		// Alpha swings between 1.7 and 0.3 in steps of 0.05, folding back at each end and looping.
		alphaAnimator.setScaleInfo(1.7f, 0.3f, 0.05f);
		alphaAnimator.setCurrentScale(1);
		alphaAnimator.setChangeTime(0.05f);
		alphaAnimator.setFold(true);
		alphaAnimator.setLoop(true);
		alphaAnimator.setStop(false);
	}
	
	public void render(GL10 gl, float elapsedTime)
	{
		// The animator only advances while warning, so a pulse resumes where it paused instead of
		// jumping ahead.
		if (isWarning)
		{
			alphaAnimator.update(elapsedTime);
			texture.setColor(1, 1, 1, alphaAnimator.getCurrentScale());
			texture.render(elapsedTime);
		}
	}
	
	/**
	 * Position is kept current even while hidden, so the sprite appears in place when the warning
	 * is switched on.
	 */
	public void setPosition(float x, float y, float radianAngle)
	{
		texture.setPosition(x, y, radianAngle);
	}
	
	public boolean isWarning()
	{
		return isWarning;
	}
	
	public void setWarning(boolean isWarning)
	{
		this.isWarning = isWarning;
	}
}
