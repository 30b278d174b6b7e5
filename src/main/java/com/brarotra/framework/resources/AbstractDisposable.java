/*
 * Makes disposal run once: the first dispose call sets the flag, and later calls, including the
 * one from finalize, skip disposeInternal.
 */
package com.brarotra.framework.resources;

public abstract class AbstractDisposable implements Disposable {
    private boolean isDisposed;

    @Override
    protected void finalize() {
        dispose();
    }

    @Override
    public void dispose() {
        if (!isDisposed) {
            isDisposed = true;
            disposeInternal();
        }
    }

    public boolean isDisposed() {
        return this.isDisposed;
    }

    protected abstract void disposeInternal();

}
