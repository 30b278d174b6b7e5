/*
 * Holds shared helpers: one maps a one-letter airport code to an airport type, the other sets up a
 * scale sprite to pulse in a loop.
 */
package com.brarotra.flightcontrol.game;

import com.brarotra.flightcontrol.maps.MapScript;
import com.brarotra.ndk.graphics.ScaleSprite;

public final class Utilities 
{
	/**
	 * The scale settings that initiateScaleTexture passes: max 1, min 0.5, step 0.03, change time
	 * 0.02.
	 */
	public static final float maxScale = 1;
	public static final float minScale = 0.5f;
	public static final float scaleStep = 0.03f;
	public static final float changeTime = 0.02f;
	
	/**
	 * Matches exactly "L", "S" or "H", case-sensitive; any other code returns null, and a null
	 * code throws.
	 */
	public static MapScript.AirportType getAirportType(String airportCode)
	{
		if (airportCode.equals("L"))
		{
			return MapScript.AirportType.Land;
		}
		
		if (airportCode.equals("S"))
		{
			return MapScript.AirportType.Sea;
		}
		
		if (airportCode.equals("H"))
		{
			return MapScript.AirportType.Helicopter;
		}
		
		return null;
	}
	
	/**
	 * Starts at the smallest scale and grows toward the largest, folding back at each end and
	 * looping, with the step and timing of the constants above.
	 */
	public static void initiateScaleTexture(ScaleSprite scaleTexture)
    {
		scaleTexture.setScaleInfo(maxScale, minScale, scaleStep);
		scaleTexture.setChangeTime(changeTime);
		scaleTexture.setLoop(true);
		scaleTexture.setFold(true);
		scaleTexture.setCurrentScale(minScale);
		scaleTexture.setStop(false);
    }
}
