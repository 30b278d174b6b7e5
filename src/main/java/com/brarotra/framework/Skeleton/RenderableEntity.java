/*
 * Base entity with a position and an angle. Building it registers it with both the EntityManager
 * and the GraphicsManager, and disposal removes it from drawing. It starts hidden at middle
 * priority, and the priority decides where it falls in each frame's sorted draw order.
 */
package com.brarotra.framework.Skeleton;

import com.brarotra.framework.entities.Entity;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.math.Vector2;

/**
 * An entity with a place and a heading, handed to the GraphicsManager; it is drawn only while
 * visible.
 */
public abstract class RenderableEntity extends Entity implements Renderable
{
	/**
	 * Public and mutable; setPosition changes this same vector in place rather than replacing it.
	 */
	public Vector2 position = new Vector2();
	public float angle;
	private PRIORITY priority = PRIORITY.MIDDLE;
	private boolean isVisible;

	public RenderableEntity()
	{
		GraphicsManager.getInstance().add(this);
	}

	@Override
	protected void disposeInternal()
	{
		GraphicsManager.getInstance().remove(this);
	}

	public float getX()
	{
		return position.X;
	}

	public float getY()
	{
		return position.Y;
	}

	public void setPosition(float x, float y)
	{
		position.set(x, y);
	}

	public void setAngle(float angle)
	{
		this.angle = angle;
	}

	public void setPriority(PRIORITY priority)
	{
		this.priority = priority;
	}

	@Override
	public PRIORITY getPriority()
	{
		return priority;
	}

	public void setVisible(boolean isVisible)
	{
		this.isVisible = isVisible;
	}

	@Override
	public boolean isVisible()
	{
		return isVisible;
	}
}
