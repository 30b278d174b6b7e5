/*
 * Moves the bound UI in a straight line from the start point to the end point over
 * wholeActionTime, at a constant velocity fixed when it starts.
 */
package com.brarotra.framework.ui.actions;

public class MoveAction extends AtomAction {

    private float velocityX;
    private float velocityY;
    private float startX, startY;
    private float endX, endY;

    public void setStart(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    public void setEnd(float endX, float endY) {
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public void start() {
        // Example: start (0,0), end (100,50) and time 2 give velocity (50,25), so
        // setWholeActionTime must come before start.
        velocityX = (endX - startX) / wholeActionTime;
        velocityY = (endY - startY) / wholeActionTime;
        super.start();
    }

    public void moveToStart() {
        bindingUI.setPosition(startX, startY);
    }

    public void moveToEnd() {
        bindingUI.setPosition(endX, endY);
    }

    @Override
    protected void action(float elapsedTime) {
        float x = startX + velocityX * usedTime;
        float y = startY + velocityY * usedTime;
        bindingUI.setPosition(x, y);
    }
}
