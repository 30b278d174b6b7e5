/*
 * Scales the bound UI through a sequence of values, each step linear over its own time; scales
 * needs times.length + 1 entries.
 */
package com.brarotra.framework.ui.actions;

public class MultipleScaleAction extends AtomAction {
    private float[] scales;
    private float[] times;
    private int targetsIndex;
    private float startScale;
    private float scaleVelocity;

    public void initiate(float[] scales, float[] times) {
        this.scales = scales;
        this.times = times;
    }

    @Override
    public void start() {
        updateScaleInfo(0);
        super.start();
    }

    @Override
    protected void action(float elapsedTime) {
        float scale = startScale + scaleVelocity * usedTime;
        bindingUI.setScale(scale);

        // Example: scales {1,2,1} and times {0.5,0.5} grow to 2 and shrink back; the reset in
        // updateScaleInfo keeps AtomAction running until the last step.
        if (usedTime >= wholeActionTime) {
            ++targetsIndex;
            if (targetsIndex < times.length)
                updateScaleInfo(targetsIndex);
        }
    }

    private void updateScaleInfo(int targetsIndex) {
        this.targetsIndex = targetsIndex;
        usedTime = 0f;
        wholeActionTime = times[targetsIndex];
        startScale = scales[targetsIndex];
        scaleVelocity = (scales[targetsIndex + 1] - startScale) / wholeActionTime;
    }
}
