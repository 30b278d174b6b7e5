/*
 * Scales the bound UI linearly from startScale to endScale over wholeActionTime, by default from 1
 * to 2; with the default time of 1, the velocity is 1 per time unit.
 */
package com.brarotra.framework.ui.actions;

public class ScaleAction extends AtomAction {
    private float startScale = 1f;
    private float endScale = 2f;
    private float scaleVelocity;

    public void setScale(float startScale, float endScale) {
        this.startScale = startScale;
        this.endScale = endScale;
    }

    @Override
    public void start() {
        scaleVelocity = (endScale - startScale) / wholeActionTime;
        super.start();
    }

    @Override
    protected void action(float elapsedTime) {
        float scale = startScale + scaleVelocity * usedTime;
        bindingUI.setScale(scale);
    }
}
