package com.brarotra.framework.ui.buttons;

import com.brarotra.framework.ui.actions.MultipleScaleAction;

import javax.microedition.khronos.opengles.GL10;

/**
 * A press swells the button and shrinks it back; the function callback runs when that ends.
 */
public class ScaleButton extends Button
{
	private MultipleScaleAction pressAction = new MultipleScaleAction();

	public ScaleButton()
	{
		pressAction.initiate(new float[] {1, 1.3f, 1}, new float[] {0.1f, 0.1f});
	}

	@Override
	public void excute()
	{
		if (pressAction.isRunning())
			return;
		pressAction.bind(this, functionCallback);
		pressAction.start();
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		pressAction.update(elapsedTime);
		super.render(gl, elapsedTime);
	}
}
