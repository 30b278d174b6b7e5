package com.brarotra.framework.ui.actions;

/**
 * An action that runs for wholeActionTime, then calls onFinished and stops itself.
 */
public abstract class AtomAction extends AbstractAction {
    protected float wholeActionTime = 1f;

    @Override
    public void start() {
        super.start();
        // The first frame is applied at once so the UI shows the starting state before any update.
        action(0f);
    }

    @Override
    public void update(float elapsedTime) {
        if (!status.equals(Status.Running))
            return;

        usedTime += elapsedTime;
        // Clamping makes the final action() call land exactly on the end state.
        if (usedTime >= wholeActionTime)
            usedTime = wholeActionTime;

        action(elapsedTime);

        if (usedTime >= wholeActionTime) {
            if (onFinished != null)
                onFinished.excute(bindingUI);
            // stop() runs after the callback, so the action ends Stopped even if the callback
            // restarted it.
            stop();
        }
    }

    /**
     * All subclass that Inherits this class must implement this method.
     * 
     * @param elapsedTime
     *            : the time passed between frames
     */
    protected abstract void action(float elapsedTime);

    public void setWholeActionTime(float wholeActionTime) {
        this.wholeActionTime = wholeActionTime;
    }

    public float getWholeActionTime() {
        return wholeActionTime;
    }
}
