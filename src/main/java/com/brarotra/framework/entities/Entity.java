package com.brarotra.framework.entities;

import com.brarotra.framework.resources.AbstractDisposable;

/**
 * Registers itself with the EntityManager when built, and is updated there every frame.
 */
public abstract class Entity extends AbstractDisposable
{
	private int id = EntityManager.UNKNOWN_ID;

	public Entity()
	{
		EntityManager.getInstance().register(this);
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public boolean isPermanent()
	{
		return false;
	}

	public void delete()
	{
		EntityManager.getInstance().delete(this);
	}

	public abstract void update(float elapsedTime);
}
