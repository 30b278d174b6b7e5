package com.brarotra.framework.ui.buttons;

import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.UI;

/**
 * A control that is hit within its size times the hit test scale around its centre, and then runs
 * its function callback.
 */
public abstract class TriggerableUI extends UI
{
	protected Callback functionCallback;
	private float hitTestScale = 1;
	private boolean isEnabled = true;

	public void setFunctionCallback(Callback functionCallback)
	{
		this.functionCallback = functionCallback;
	}

	public void setHitTestScale(float hitTestScale)
	{
		this.hitTestScale = hitTestScale;
	}

	public boolean isActive()
	{
		return isActive;
	}

	public void setReady()
	{
		isActive = true;
	}

	public void setEnabled(boolean isEnabled)
	{
		this.isEnabled = isEnabled;
	}

	public boolean hitTest(float x, float y)
	{
		return isEnabled && Math.abs(x - actualX) * 2 <= width * hitTestScale && Math.abs(y - actualY) * 2 <= height * hitTestScale;
	}

	public void excute()
	{
		if (functionCallback != null)
			functionCallback.excute(this);
	}
}
