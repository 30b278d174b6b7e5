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
            // stop() runs before the callback, so a callback that restarts the action keeps it
            // running.
            stop();
            if (onFinished != null)
                onFinished.excute(bindingUI);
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
