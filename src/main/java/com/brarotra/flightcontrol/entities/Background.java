/*
 * Draws a full-screen background image at the lowest render priority, then draws every line that
 * LineManager has in use on top of it. The sprite is built on the first render call and deleted on
 * dispose; resetting it to null lets a later render rebuild it.
 */
package com.brarotra.flightcontrol.entities;

import com.brarotra.framework.Skeleton.RenderableListenerEntity;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.ndk.graphics.OESSprite;

import javax.microedition.khronos.opengles.GL10;

public class Background extends RenderableListenerEntity {

	private OESSprite sprite;
	/**
	 * Texture id given to the sprite when it is first built.
	 */
	private Integer resourceId;

	public Background(Integer resourceId) {
		this.resourceId = resourceId;
		super.setPriority(Renderable.PRIORITY.LOWEST);
		super.setVisible(true);
	}

	@Override
	protected void disposeInternal() {
		if (sprite != null) {
			sprite.delete();
			sprite = null;
		}

		super.disposeInternal();
	}

	@Override
	public void update(float elapsedTime) {

	}

	@Override
	public void render(GL10 gl, float elapsedTime) {
		if (sprite == null) {
			sprite = new OESSprite();
			sprite.setTexId(resourceId);
			// Takes a 512 by 341 region from the texture's origin and stretches it over the whole
			// screen via setRect.
			sprite.setAltasTexCoords(0, 0, 512, 341);
			sprite.setRect(0, 0, GraphicsManager.screenWidth(), GraphicsManager.screenHeight());
		}

		sprite.drawOES();
		// Drawn after the background image so the lines appear above it.
		LineManager.getInstance().render(gl, elapsedTime);
	}

	@Override
	public void HandleEvent(AbstractEvent e) {

	}
}
