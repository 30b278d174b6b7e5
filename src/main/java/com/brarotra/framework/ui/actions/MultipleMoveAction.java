/*
 * Moves the bound UI along straight segments, one per entry of times, reusing AtomAction's timer
 * for each. targets holds x,y pairs and needs times.length + 1 of them, since segment i runs from
 * pair i to pair i+1.
 */
package com.brarotra.framework.ui.actions;

import com.brarotra.framework.ui.UI;

public class MultipleMoveAction extends AtomAction {
    /**
     * An interface to respond to "Move to a small target position" event.
     */
    public interface MoveStepCallback {
        void onMoveStepFinished(UI ui, int stepIndex);
    }

    private MoveStepCallback onMoveStepFinished;
    private float[] targets;
    private float[] times;
    private int targetsIndex;
    private float startX;
    private float startY;
    private float velocityX;
    private float velocityY;

    public void initiate(float[] targets, float[] times) {
        initiate(targets, times, null);
    }

    public void initiate(float[] targets, float[] times, MoveStepCallback onMoveStepFinished) {
        this.targets = targets;
        this.times = times;
        this.onMoveStepFinished = onMoveStepFinished;
    }

    @Override
    public void start() {
        // Must precede super.start, which calls action(0f) with these start values and velocities.
        updateMoveInfo(0);
        super.start();
    }

    public float[] getTargets() {
        return targets;
    }

    public float[] getTimes() {
        return times;
    }

    @Override
    protected void action(float elapsedTime) {
        float x = startX + velocityX * usedTime;
        float y = startY + velocityY * usedTime;
        bindingUI.setPosition(x, y);

        // At a segment's end the callback gets its index, then the next segment resets usedTime to
        // 0 and sets its own time, so AtomAction.update does not finish; after the last segment
        // nothing is reset and the action stops.
        if (usedTime >= wholeActionTime) {
            if (onMoveStepFinished != null)
                onMoveStepFinished.onMoveStepFinished(bindingUI, targetsIndex);

            ++targetsIndex;
            if (targetsIndex < times.length)
                updateMoveInfo(targetsIndex);
        }
    }

    private void updateMoveInfo(int targetsIndex) {
        this.targetsIndex = targetsIndex;
        wholeActionTime = times[targetsIndex];
        usedTime = 0;
        startX = targets[targetsIndex * 2];
        startY = targets[targetsIndex * 2 + 1];
        velocityX = (targets[targetsIndex * 2 + 2] - startX) / wholeActionTime;
        velocityY = (targets[targetsIndex * 2 + 3] - startY) / wholeActionTime;
    }
}
