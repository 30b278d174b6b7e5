/*
 * Its single method receives a UI; TriggerableUI passes itself.
 */
package com.brarotra.framework.ui;

public interface Callback
{
	void excute(UI ui);
}
