/*
 * Holds the shared state of a UI action: the bound UI, the finish callback, the time used so far
 * and a Stopped, Running or Paused status. start and stop both reset usedTime to zero. pause and
 * resume change only the status, so resuming continues from the stored usedTime. AtomAction
 * advances only while Running.
 */
package com.brarotra.framework.ui.actions;

import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.UI;

public abstract class AbstractAction implements Action {
    protected enum Status {
        Stopped, Running, Paused
    }

    protected UI bindingUI;
    protected Callback onFinished;
    protected float usedTime;

    protected Status status = Status.Stopped;

    @Override
    public void bind(UI bindingUI, Callback onFinished) {
        bindUI(bindingUI);
        bindCallback(onFinished);
    }

    @Override
    public void bindUI(UI bindingUI) {
        this.bindingUI = bindingUI;
    }

    @Override
    public void bindCallback(Callback onFinished) {
        this.onFinished = onFinished;
    }

    @Override
    public UI getBinding() {
        return bindingUI;
    }

    @Override
    public void pause() {
        status = Status.Paused;
    }

    /**
     * Sets Running from any status, even Stopped, without resetting usedTime.
     */
    @Override
    public void resume() {
        status = Status.Running;
    }

    @Override
    public void start() {
        usedTime = 0f;
        status = Status.Running;
    }

    @Override
    public void stop() {
        usedTime = 0f;
        status = Status.Stopped;
    }

    @Override
    public void setUsedTime(float usedTime) {
        this.usedTime = usedTime;
    }

    @Override
    public boolean isPaused() {
        return status.equals(Status.Paused);
    }

    @Override
    public boolean isRunning() {
        return status.equals(Status.Running);
    }

    @Override
    public boolean isStopped() {
        return status.equals(Status.Stopped);
    }

}
