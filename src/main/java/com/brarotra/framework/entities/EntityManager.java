/*
 * Keeps a singleton registry of entities keyed by integer ids. register, unregister and delete
 * only queue work. sync applies the queues in that order, and it runs at the start of update,
 * clearAll and clearTemporary. Ids come from allocateId, which reuses the lowest freed id before
 * it advances a counter starting at 1.
 */
package com.brarotra.framework.entities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.TreeSet;

public final class EntityManager 
{
	private static EntityManager instance = new EntityManager();
	private boolean isInitialized;
	
	public static final int UNKNOWN_ID = -1;
	
	private int nextID = 1;
	
	private LinkedList<Entity> waitToRegisterEntities = new LinkedList<Entity>();
	private LinkedList<Entity> waitToDeleteEntities = new LinkedList<Entity>();
	private LinkedList<Entity> waitToUnregisterEntities = new LinkedList<Entity>();
	/**
	 * A TreeSet is used so that first() yields the smallest freed id.
	 */
	private TreeSet<Integer> unusedIDs = new TreeSet<Integer>();

	/**
	 * The map and the list must hold the same entities, and only add and remove change them. The
	 * map gives lookup by id, and the list gives update order.
	 */
	private HashMap<Integer, Entity> entitiesMap = new HashMap<Integer, Entity>();
	private ArrayList<Entity> entities = new ArrayList<Entity>();
	
	
	public static EntityManager getInstance() 
	{
		return instance;
	}
	
	private EntityManager() 
	{
	}
	
	public void initiate()
	{
		if (!isInitialized)
		{
			isInitialized = true;
		}
	}
	
	public void update(float elapsedTime)
	{
		sync();
		// Entities registered during this loop only join at the next update's sync.
		for (int i = 0; i < entities.size(); ++i)
			entities.get(i).update(elapsedTime);
	}
	
	public void register(Entity item)
	{
		// The id is assigned now, so getId works at once, but getEntityFromID returns null until
		// the next sync.
		if (item == null || item.getId() != UNKNOWN_ID || existInEntities(item) || waitToRegisterEntities.contains(item))
			return;
		
		item.setId(allocateId());
		waitToRegisterEntities.add(item);
	}
	
	public void unregister(Entity item)
	{
		if (item == null)
			return;
		
		// A pending registration is cancelled at once and its id recycled. A live entity is queued
		// instead, and any other entity is ignored.
		if (waitToRegisterEntities.contains(item))
		{
			recallId(item.getId());
			item.setId(UNKNOWN_ID);
			waitToRegisterEntities.remove(item);
		}
		else if (entitiesMap.containsKey(item.getId()))
			waitToUnregisterEntities.add(item);		
	}
	
	public void delete(Entity item)
	{
		if (item == null)
			return;
		
		// A live entity is disposed only at the next sync. Anything else is disposed at once and
		// dropped from both pending queues.
		if (entitiesMap.containsKey(item.getId()))
		{
			if (!waitToDeleteEntities.contains(item))
				waitToDeleteEntities.add(item);
		}
		else
		{
			recallId(item.getId());
			item.dispose();
			item.setId(EntityManager.UNKNOWN_ID);
			waitToRegisterEntities.remove(item);
			waitToUnregisterEntities.remove(item);
		}
	}
	
	public void clearAll()
	{
		// Syncing first disposes pending registrations too. Ids are not recycled and nextID is not
		// reset, so later ids continue from the counter.
		sync();
		for (int i = 0; i < entities.size(); ++i)
			entities.get(i).dispose();
		
		entities.clear();
		entitiesMap.clear();
		waitToRegisterEntities.clear();
		waitToUnregisterEntities.clear();
		waitToDeleteEntities.clear();
	}

	public void clearTemporary()
	{
		sync();
		for (int i = 0; i < entities.size(); ++i)
		{
			if (!entities.get(i).isPermanent())
				delete(entities.get(i));
		}
		
		// This second sync drains the deletions queued by the loop and disposes them.
		sync();
		waitToRegisterEntities.clear();
		waitToUnregisterEntities.clear();
		waitToDeleteEntities.clear();
	}
	
	public Entity getEntityFromID(int id)
	{
		return entitiesMap.get(id);
	}
	
	public int allocateId()
	{
		int id;
		if (unusedIDs.size() > 0)
		{
			// With freed ids {3, 7} and nextID 10, the calls return 3, then 7, then 10.
			id = unusedIDs.first();
			unusedIDs.remove(id);
		} 
		else
		{
			id = nextID;
			++nextID;
		}
		return id;
	}
	
	private void recallId(int id)
	{
		if (id != UNKNOWN_ID)
			unusedIDs.add(id);
	}
	
	private void sync()
	{
		if (!waitToRegisterEntities.isEmpty())
		{
			for (Entity item : waitToRegisterEntities)
				add(item);
			waitToRegisterEntities.clear();
		}		
		if (!waitToUnregisterEntities.isEmpty())
		{
			for (Entity entity : waitToUnregisterEntities)
			{
				if (entity == null)
					continue;
				int id = entity.getId();
				remove(id);
				// Unregistering returns the id to the pool without disposing the entity, so it can
				// be registered again.
				entity.setId(UNKNOWN_ID);
				recallId(id);
			}
			waitToUnregisterEntities.clear();
		}

		while (waitToDeleteEntities.size() > 0)
		{
			Entity endity = waitToDeleteEntities.poll();
			if (endity != null)
			{
				int id = endity.getId();
				remove(id);
					
				endity.dispose();
				endity.setId(UNKNOWN_ID);
				recallId(id);
			}
		}
	}
	
	private boolean existInEntities(Entity entity)
	{
		return entitiesMap.containsKey(entity.getId());
	}
	
	private void add(Entity entity)
	{
		if (entity == null || entitiesMap.containsKey(entity.getId()))
			return;
		entities.add(entity);
		entitiesMap.put(entity.getId(), entity);
	}

	private Entity remove(int id)
	{
		Entity entity = entitiesMap.remove(id);
		if (entity != null)
			entities.remove(entity);
		return entity;
	}
}
