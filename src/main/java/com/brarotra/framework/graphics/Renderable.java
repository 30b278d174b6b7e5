package com.brarotra.framework.graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Drawn by the GraphicsManager each frame while visible, lower priorities first.
 */
public interface Renderable
{
	enum PRIORITY
	{
		LOWEST,
		MIDDLE,
		HIGH
	}

	PRIORITY getPriority();

	boolean isVisible();

	void render(GL10 gl, float elapsedTime);
}
