/*
 * Hosts the game's OpenGL surface: loading the class loads the native library and starts it, and
 * the base view calls back here to set up sound, scores and the game, to report pause, to advance
 * each frame and to push animation and texture settings. One static Manipulator at a time receives
 * frame updates and touch input, and changeManipulator is the only place that swaps it.
 */
package com.brarotra.flightcontrol;

import android.content.Context;
import android.util.AttributeSet;

import com.brarotra.flightcontrol.game.GameManager;
import com.brarotra.flightcontrol.score.ScoreManager;
import com.brarotra.flightcontrol.sound.SoundManager;
import com.brarotra.flightdirector.MainActivity;
import com.brarotra.flightdirector.R;
import com.brarotra.framework.GLScreenViewBase;
import com.brarotra.framework.Manipulator;
import com.brarotra.framework.graphics.font.TextBuilder;
import com.brarotra.framework.touch.TouchManager;
import com.brarotra.framework.ui.UIUtility;
import com.brarotra.ndk.JNILibrary;
import com.brarotra.ndk.graphics.TextureManager;

import javax.microedition.khronos.opengles.GL10;

public class GLScreenView extends GLScreenViewBase
{
	/**
	 * Static, so one TextBuilder is shared by every instance and built only on the first
	 * initiation.
	 */
	public static TextBuilder textBuilder;
	/**
	 * Updated every frame in onUpdateInternal while non-null; change it through changeManipulator
	 * so the touch registration stays in step.
	 */
	public static Manipulator currentManipulator;
	/**
	 * Runs once per class load, before any constructor, so the native side is started before the
	 * base view calls into it.
	 */
	static
	{
		System.loadLibrary("flightdirector");
		JNILibrary.appStart();
	}

	public GLScreenView(Context context)
	{
		super(context);
	}

	public GLScreenView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs);
	}

	public GLScreenView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void initiateInternal(int width, int height)
	{
		SoundManager.getInstance().load(getContext());
		ScoreManager.getInstance().load(getContext());
		// Runs after sound and scores are loaded, so the game manager starts with both in place.
		GameManager.getInstance().initiate((MainActivity)UIUtility.getMainAcitvity());
		
		if (textBuilder == null)
			textBuilder = new TextBuilder(R.drawable.font, 32, -32);
	}

	@Override
	protected boolean isPaused()
	{
		return GameManager.getInstance().isPaused();
	}

	@Override
	protected void onUpdateInternal(float elapsedTime)
	{
		GameManager.getInstance().update(elapsedTime);
		// With no manipulator installed, only the game manager advances.
		if (currentManipulator != null)
			currentManipulator.update(elapsedTime);
	}

	@Override
	protected void pushAnimationInfos()
	{
		// The array alternates resource ids with integers and ends with 0.
		JNILibrary.setAnimationData(new int[] {R.array.altas2_helicopter0, 4, R.array.altas2_helicopter1, 4,
				R.array.altas1_fighter, 2, R.drawable.boom, 16, 0});
		
		// Both line textures use linear filtering and clamp-to-edge wrapping.
		TextureManager.getInstance().getTexture(R.drawable.line_starwar).setGLPara(GL10.GL_LINEAR, GL10.GL_LINEAR,
				GL10.GL_LINEAR, GL10.GL_CLAMP_TO_EDGE);
		TextureManager.getInstance().getTexture(R.drawable.line_starwar_dash).setGLPara(GL10.GL_LINEAR, GL10.GL_LINEAR,
				GL10.GL_LINEAR, GL10.GL_CLAMP_TO_EDGE);
	}

	@Override
	protected Class getArrayClass()
	{
		return R.array.class;
	}

	@Override
	protected Class getDrawableClass()
	{
		return R.drawable.class;
	}

	@Override
	protected String getGameFolderName()
	{
		return "flight";
	}
	
	/**
	 * Hides, stops and unregisters the old manipulator from touch before showing, starting and
	 * registering the new one; passing null just clears the current one.
	 */
	public static void changeManipulator(Manipulator manipulator)
	{
		if (currentManipulator != null)
			{
				currentManipulator.setVisible(false);
				currentManipulator.setStoped(true);
				TouchManager.getInstace().remove(currentManipulator);
			}
			
			currentManipulator = manipulator;
			if (currentManipulator != null)
			{
				currentManipulator.setVisible(true);
				currentManipulator.setStoped(false);
				TouchManager.getInstace().add(currentManipulator);
			}
	}
}
