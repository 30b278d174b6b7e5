package com.brarotra.framework.graphics.particles;

import com.brarotra.ndk.graphics.OESSprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * A point that moves by its speed, is pulled by its gravity and spends its life at its fade rate
 * per second; it goes inactive when its life is spent.
 */
public class Particle
{
	public boolean active;
	public float life;
	public float fade;
	public float x, y;
	public float xSpeed, ySpeed;
	public float xGravity, yGravity;
	public float r, g, b;
	public float size;

	public void update(float elapsedTime)
	{
		if (!active)
			return;
		x += xSpeed * elapsedTime;
		y += ySpeed * elapsedTime;
		xSpeed += xGravity * elapsedTime;
		ySpeed += yGravity * elapsedTime;
		life -= fade * elapsedTime;
		if (life <= 0)
			active = false;
	}

	/**
	 * Draws an active particle in its colour, fading with its life.
	 */
	public void render(GL10 gl, OESSprite texture)
	{
		if (!active)
			return;
		gl.glColor4f(r, g, b, life);
		texture.setSize((int)size, (int)size);
		texture.setPosition((int)x, (int)y);
		texture.drawOES();
		gl.glColor4f(1, 1, 1, 1);
	}
}
