/*
 * A textured UI control that keeps an OESSprite in step with its own position, size and scale, and
 * dims itself when disabled. Each initiate method sets the texture id, sizes the sprite by one
 * rule, moves it to the actual position, then passes the resulting size to setSize, which resizes
 * the sprite again with truncated ints. Rendering draws the sprite, tinted when grayScale is not
 * 1, and then the children.
 */
package com.brarotra.framework.ui.buttons;

import com.brarotra.ndk.graphics.OESSprite;

import javax.microedition.khronos.opengles.GL10;

public abstract class Button extends TriggerableUI {
	protected float grayScale = 1.0f;
	protected OESSprite texture = new OESSprite();

	public void initiateByWidth(int texId, float width) {
		texture.setTexId(texId);
		texture.setWidthConstrainProportion(width);
		texture.setPosition((int)getActualX(), (int)getActualY());
		// Height comes from the sprite's proportional sizing, so a width of 120.7 on a 2:1 texture
		// gives about 60, and the sprite is then set to 120 by 60 after truncation.
		setSize(width, texture.getHeight());
	}

	public void initiateByHeight(int texId, float height) {
		texture.setTexId(texId);
		texture.setHeightConstrainProportion(height);
		texture.setPosition((int)getActualX(), (int)getActualY());
		setSize(texture.getWidth(), height);
	}

	public void initiateByPixelRate(int texId, float rate) {
		texture.setTexId(texId);
		texture.setSizeByPixelScale(rate);
		texture.setPosition((int)getActualX(), (int)getActualY());
		setSize(texture.getWidth(), texture.getHeight());
	}

	public void initiate(int texId, float width, float height) {
		texture.setTexId(texId);
		texture.setSize((int) width, (int) height);
		texture.setPosition((int) getActualX(), (int) getActualY());
		this.setSize(width, height);
	}

	@Override
	public void render(GL10 gl, float elapsedTime) {
		if (isActive) {
			if (grayScale != 1.0f)
			{
				// All four channels get grayScale, so a disabled button at 0.5 is tinted to half
				// in colour and alpha alike.
				gl.glColor4f(grayScale, grayScale, grayScale, grayScale);
				texture.drawOES();
				// Restores white so sprites drawn after this one are not tinted.
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			}
			else
				texture.drawOES();

			renderChildren(gl, elapsedTime);
		}
	}

	@Override
	public void updateActualPosition(float newActualX, float newActualY) {
		super.updateActualPosition(newActualX, newActualY);
		if (texture != null)
			texture.setPosition((int)actualX, (int)actualY);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		texture.setSize((int) width, (int) height);
	}

	@Override
	public void setScale(float scale) {
		super.setScale(scale);
		texture.setScale(scale);
	}

	public void setReady() {
		super.setReady();
		// Resets both the base scale and the sprite's scale to 1.
		setScale(1.0f);
	}

	public void setTexId(int texId) {
		texture.setTexId(texId);
	}

	public void setTexture(OESSprite texture) {
		// Only swaps the reference; the new sprite keeps whatever id, size and position it already
		// had.
		this.texture = texture;
	}

	public OESSprite getTexture() {
		return texture;
	}

	public void setGrayScale(float scale) {
		this.grayScale = scale;
	}

	public float getGrayScale() {
		return grayScale;
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Enabled draws at full colour, disabled at 0.5.
		if (enabled)
			setGrayScale(1.0f);
		else
			setGrayScale(0.5f);
	}
}
