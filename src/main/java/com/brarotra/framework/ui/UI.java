/*
 * Each control keeps a position relative to its parent and a cached screen position. addChild and
 * setPosition push the screen position down the subtree as the parent's screen position plus each
 * child's own offset. Subclasses do the drawing and may call renderChildren.
 */
package com.brarotra.framework.ui;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A drawn control. Its position is its centre, relative to its parent; the actual position is on
 * the screen.
 */
public abstract class UI
{
	protected float x, y;
	protected float actualX, actualY;
	protected float width, height;
	protected float scale = 1;
	protected boolean isActive = true;
	private ArrayList<UI> children = new ArrayList<UI>();

	public void addChild(UI child)
	{
		children.add(child);
		// The child's own x and y must be set before it is added, because its screen position is
		// computed from them here.
		child.updateActualPosition(actualX + child.x, actualY + child.y);
	}

	public void setPosition(float x, float y)
	{
		// This uses the old x and y, so it must run before they are overwritten. For example,
		// screen x 150 from parent 100 and own x 50, moved to 80, gives 150 − 50 + 80 = 180.
		updateActualPosition(actualX - this.x + x, actualY - this.y + y);
		this.x = x;
		this.y = y;
	}

	public void updateActualPosition(float newActualX, float newActualY)
	{
		actualX = newActualX;
		actualY = newActualY;
		for (UI child : children)
			child.updateActualPosition(actualX + child.x, actualY + child.y);
	}

	public float getActualX()
	{
		return actualX;
	}

	public float getActualY()
	{
		return actualY;
	}

	public void setSize(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

	public void setScale(float scale)
	{
		this.scale = scale;
	}

	public float getScale()
	{
		return scale;
	}

	public abstract void render(GL10 gl, float elapsedTime);

	protected void renderChildren(GL10 gl, float elapsedTime)
	{
		for (UI child : children)
			child.render(gl, elapsedTime);
	}
}
