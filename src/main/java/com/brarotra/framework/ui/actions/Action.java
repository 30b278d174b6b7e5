package com.brarotra.framework.ui.actions;

import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.UI;

/**
 * Changes a UI over time; onFinished runs at its end.
 */
public interface Action
{
	void bind(UI bindingUI, Callback onFinished);

	void bindUI(UI bindingUI);

	void bindCallback(Callback onFinished);

	UI getBinding();

	void start();

	void stop();

	void pause();

	void resume();

	void update(float elapsedTime);

	void setUsedTime(float usedTime);

	boolean isPaused();

	boolean isRunning();

	boolean isStopped();
}
