/*
 * Base for touch handlers drawn as high-priority overlays. Building one registers it with the
 * GraphicsManager, and it starts stopped and hidden. While it is not stopped, update forwards to
 * updateInternal and touch routes down, move and up actions to the matching handler.
 */
package com.brarotra.framework;

import android.view.MotionEvent;

import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;

/**
 * Takes the screen's touches from the TouchManager while not stopped, and is drawn over the
 * game while visible.
 */
public abstract class Manipulator implements Renderable
{
	private boolean isVisible;
	private boolean isStoped = true;

	public Manipulator()
	{
		GraphicsManager.getInstance().add(this);
	}

	public void setVisible(boolean isVisible)
	{
		this.isVisible = isVisible;
	}

	@Override
	public boolean isVisible()
	{
		return isVisible;
	}

	@Override
	public PRIORITY getPriority()
	{
		return PRIORITY.HIGH;
	}

	public void setStoped(boolean isStoped)
	{
		this.isStoped = isStoped;
	}

	public void update(float elapsedTime)
	{
		if (!isStoped)
			updateInternal(elapsedTime);
	}

	public void touch(int action, int x, int y)
	{
		if (isStoped)
			return;
		// Other actions, such as cancel, match no case and are ignored.
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			touchDown(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			touchMove(x, y);
			break;
		case MotionEvent.ACTION_UP:
			touchUp(x, y);
			break;
		}
	}

	public abstract void finish();

	protected abstract void touchDown(int x, int y);

	protected abstract void touchMove(int x, int y);

	protected abstract void touchUp(int x, int y);

	protected abstract void updateInternal(float elapsedTime);
}
