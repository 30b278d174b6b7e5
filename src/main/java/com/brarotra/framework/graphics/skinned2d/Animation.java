/*
 * Plays keyframed joint poses on a SkinnedModel2D. loadFrames needs the model's joints to exist
 * first, since each frame is sized by the joint count. A play call resets time and poses the model
 * at once. Each later update either blends from a captured fade frame into the first keyframe,
 * optionally moving the model's origin, or interpolates between the two keyframes around the
 * current time. Every playing update ends with model.updateImageNodes so attached images follow
 * the joints.
 */
package com.brarotra.framework.graphics.skinned2d;

import android.content.res.XmlResourceParser;

import com.brarotra.framework.levels.LevelScriptReader;
import com.brarotra.framework.math.MathUtils;
import com.brarotra.framework.math.Vector2;
import com.brarotra.framework.math.Vector3;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class Animation
{
	private SkinnedModel2D model;
	
    private String name;
    private boolean isLoop;
    
    // 1 / frame per second
    private float singleFrameTime;
    
    private int fps;
    
    private float duration;
    
    /**
     * update's forward search assumes these are ordered by time.
     */
    private JointFrame[] frames;
    
    private boolean isPlaying;
    private float accumulatedTime;
    
    /**
     * Non-null while a fade runs; null means plain keyframe playback.
     */
    private JointFrame fadeFrame; 
    private float fadeTime;
    
    private Vector2 fadeStartOri = new Vector2();
    private Vector2 fadeEndOri = new Vector2();
    
    private float fadeStartOriAngle;
    private float fadeEndOriAngle;
    
    /**
     * True only after fadePlay, where update also moves the model's origin between the recorded
     * start and end.
     */
    private boolean oriChanging;
    
	public Animation(SkinnedModel2D model)
	{
		this.model = model;
	}
	
	public void loadFrames(XmlResourceParser xml) throws XmlPullParserException, IOException
    {
	    LevelScriptReader.xmlRequireStartTag(xml, "Frames");
	    
        setName(LevelScriptReader.getString(xml, "Name"));
        setFPS(LevelScriptReader.getInt(xml, "FPS", 0));
        
        int frameCount = LevelScriptReader.getInt(xml, "Count", 0);
        // Example: FPS 24 and Count 48 give a duration of 2 seconds.
        duration = frameCount * singleFrameTime;
        
        int keyCount = LevelScriptReader.getInt(xml, "KeyCount", 0);
        frames = new JointFrame[keyCount];
        
        int jointsNumber = model.joints.length;
        int keyframeIndex = 0;
        // Each keyframe is a child start tag; the loop ends on the first tag that is not a start
        // tag, the closing tag of Frames.
        while (xml.nextTag() == XmlResourceParser.START_TAG)
        {
            JointFrame frame = new JointFrame();
            frame.time = LevelScriptReader.getFloat(xml, "Time", 0);
            frame.jointPositions = new float[jointsNumber * 2];
            // Pos holds one "length angle" pair per joint, separated by commas, stored as length
            // at 2i and angle at 2i+1.
            String[] splits = LevelScriptReader.getString(xml, "Pos").split(",");
            for (int loop = 0 ; loop < splits.length; loop ++)
            {
                String str = splits[loop];
                int split = str.indexOf(' ');
                float length = Float.parseFloat(str.substring(0, split));
                float angle = Float.parseFloat(str.substring(split + 1, str.length()));
                frame.jointPositions[loop * 2] = length;
                frame.jointPositions[loop * 2 + 1] = angle;
            }
            frames[keyframeIndex++] = frame;
            xml.nextTag(); // end tag of the frame
        }
    }

    public void scale(float rate)
	{
		for (int loop = 0; loop < frames.length; loop ++)
			frames[loop].scale(rate);
	}
	
	public void setName(String name)
	{
	    this.name = name;
	}
	
	public String getName()
	{
	    return name;
	}
	
	public void setFPS(int fps)
	{
	    this.fps = fps;
        singleFrameTime = 1f / fps;
	}
	
	public int getFPS()
	{
	    return fps;
	}
	
	public void setLoop(boolean flag)
	{
	    isLoop = flag;
	}
	
	public Boolean isLoop()
	{
	    return isLoop;
	}
	
	public JointFrame[] getFrames()
	{
	    return frames;
	}
	
	public void setPlaying(boolean isPlaying)
	{
	    setPlaying(null, 0, isPlaying);
	}
	
	private void setPlaying(JointFrame fadeFrame, float fadeTime, boolean isPlaying)
	{
	    this.fadeFrame = fadeFrame;
	    this.fadeTime = fadeTime;
		// Time restarts at zero on every call, so playback always begins from the first frame or
		// the fade start.
		this.accumulatedTime = 0;
		this.isPlaying = isPlaying;
		
		// Starting playback poses the model straight away instead of waiting for the next frame.
		if (this.isPlaying)
		    update(0);
	}
	
	public void recordFadePlay(ImageNode fadeStart, float oriX, float oriY, float angle, float time)
	{
        // Node positions are captured before the model is moved, so the fade can start from the
        // old pose.
        Vector3[] directions = model.recordNodesPosition();

        if (fadeStart == null)
            model.setOri(oriX, oriY, angle, false);
        else
        {
            // With a start node, the skeleton is first posed at the first keyframe, so the node's
            // pose is computed in that pose before model.setPosition places the model by it.
            frames[0].play(model.joints);
            fadeStart.update();
            model.setPosition(fadeStart, oriX, oriY, angle, false);
        }
	    
        // The origin was placed directly above, so update must not interpolate it.
        oriChanging = false;
	    setPlaying(model.castFadeFrame(directions), time, true);
	}
	
	public void fadePlay(float endOriX, float endOriY, float endOriAngle, float time)
	{
	    // The current origin and angle become the fade's start; update interpolates from them to
	    // the given end.
	    fadeStartOri.set(model.getOri());
	    fadeStartOriAngle = model.getOriAngle();
	    
	    fadeEndOri.set(endOriX, endOriY);
	    fadeEndOriAngle = endOriAngle;
	    
	    oriChanging = true;
	    setPlaying(model.castFadeFrame(null), time, true);
	}
	
	/**
	 * Also true when no fade was ever started.
	 */
	public boolean isFadingFinished()
	{
	    return fadeFrame == null;
	}
	
	public void update(float elapsedTime)
	{
		if (!isPlaying)
			return;

		if (fadeFrame != null)
		{
		    // Scale is computed before time advances, so the first call poses the fade start
		    // exactly.
		    float scale = accumulatedTime / fadeTime;
		    
		    // update model's position
		    if (oriChanging)
		    {
		        float angle = fadeStartOriAngle + MathUtils.constrainPi(fadeEndOriAngle - fadeStartOriAngle) * scale;
		        float x = fadeStartOri.X + (fadeEndOri.X - fadeStartOri.X) * scale;
		        float y = fadeStartOri.Y + (fadeEndOri.Y - fadeStartOri.Y) * scale;
		        model.setOri(x, y, angle, false);
		    }
		    
		    // update model's skeleton
            JointFrame.playFrame(fadeFrame, frames[0], scale, model.joints);
			accumulatedTime += elapsedTime;
			if (accumulatedTime >= fadeTime)
			{
			    fadeFrame = null;
			    // Time left over after the fade carries into keyframe playback.
			    accumulatedTime -= fadeTime;
			}
		}
		else
        {
    		int nextIndex = 0;
    		// Finds the first keyframe at or after the current time.
    		while (nextIndex < frames.length)
    		{
    			if (frames[nextIndex].time >= accumulatedTime)
    				break;
    			nextIndex ++;
    		}
    		
    		int previousIndex = nextIndex;
    		// Past the last keyframe, the last pose is held; at or before the first keyframe, that
    		// frame plays alone.
    		if (previousIndex >= frames.length)
    		{
    			nextIndex = frames.length - 1;
    			previousIndex = nextIndex;
    		}
    		else if (previousIndex != 0)
    			previousIndex --;
    
    		if (previousIndex == nextIndex)
    		{
                frames[previousIndex].play(model.joints);
    		}
    		else
    		{
    			JointFrame previous = frames[previousIndex];
    			JointFrame next = frames[nextIndex];

    			float previousRelativeTime = accumulatedTime - previous.time;
    			float nextRelativeTime = next.time - accumulatedTime;
    			// Fraction of the way from previous to next: key times 0.5 and 1.0 at time 0.7
    			// give 0.2 / 0.5 = 0.4.
    			float division = previousRelativeTime / (previousRelativeTime + nextRelativeTime);
    			JointFrame.playFrame(previous, next, division, model.joints);
    		}
    
    		accumulatedTime += elapsedTime;
    		if (accumulatedTime >= duration)
    		{
	    		// Without looping, time clamps to the end and playback stops. With looping, the
	    		// overshoot wraps, e.g. 2.1 seconds in a 2 second clip becomes 0.1.
	    		if (!isLoop)
	    		{
	    			accumulatedTime = duration;
	    			isPlaying = false;
	    		}
	    		else
	    		    accumulatedTime -= duration;
    		}
        }
		model.updateImageNodes();
	}
}
