/*
 * Value stepper used for fades. update accumulates elapsed time and applies one step per
 * changeTime, so a long frame can apply several steps in one call. It starts stopped at 1 with a
 * range of 0 to 1 and no step, so it does nothing until setStop(false).
 */
package com.brarotra.framework.graphics;

/**
 * Steps a value between min and max by step every changeTime seconds. At an end it turns back
 * (fold) or starts again from the other end when looping, else it stops there.
 */
public class AlphaAnimator
{
	private float max = 1, min, step;
	private float currentScale = 1;
	private float changeTime;
	private float accumulatedTime;
	private boolean isBackward, isLoop, isFold;
	private boolean isStoped = true;

	public void setScaleInfo(float max, float min, float step)
	{
		this.max = max;
		this.min = min;
		this.step = step;
	}

	public void update(float elapsedTime)
	{
		if (isStoped)
			return;
		accumulatedTime += elapsedTime;
		while (!isStoped && accumulatedTime >= changeTime)
		{
			// e.g. a changeTime of 0.1 with 0.25 s accumulated applies two steps and leaves 0.05.
			accumulatedTime -= changeTime;
			currentScale += isBackward ? -step : step;
			// An overshoot is clamped, e.g. 0.9 plus a 0.2 step with max 1 gives 1, except when
			// looping without fold, where the value jumps to the opposite end.
			if (isBackward ? currentScale <= min : currentScale >= max)
			{
				float end = isBackward ? min : max;
				if (!isLoop)
				{
					currentScale = end;
					isStoped = true;
				}
				else if (isFold)
				{
					currentScale = end;
					isBackward = !isBackward;
				}
				else
					currentScale = isBackward ? max : min;
			}
			// With a changeTime of 0 or less the time would never run out, so only one step is
			// taken per update.
			if (changeTime <= 0)
				break;
		}
	}

	public void setCurrentScale(float currentScale)
	{
		this.currentScale = currentScale;
	}

	public float getCurrentScale()
	{
		return currentScale;
	}

	public void setChangeTime(float changeTime)
	{
		this.changeTime = changeTime;
	}

	public void setBackward(boolean isBackward)
	{
		this.isBackward = isBackward;
	}

	public void setLoop(boolean isLoop)
	{
		this.isLoop = isLoop;
	}

	public void setFold(boolean isFold)
	{
		this.isFold = isFold;
	}

	public void setStop(boolean isStoped)
	{
		this.isStoped = isStoped;
		// Both stopping and starting discard any leftover accumulated time.
		accumulatedTime = 0;
	}

	public boolean isStoped()
	{
		return isStoped;
	}
}
