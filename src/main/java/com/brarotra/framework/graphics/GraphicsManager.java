/*
 * Shared registry of everything drawn each frame, plus the screen size read by game code.
 * Registration is synchronized and render draws from a copy, so renderables may be added or
 * removed from other threads while a frame is drawn. render also keeps the frame's GL, which
 * drawTexiOES draws with, so drawTexiOES needs at least one render call first.
 */
package com.brarotra.framework.graphics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public final class GraphicsManager
{
	private static GraphicsManager instance = new GraphicsManager();
	private int screenWidth, screenHeight;
	private GL10 gl;
	private ArrayList<Renderable> renderables = new ArrayList<Renderable>();
	private final Comparator<Renderable> byPriority = new Comparator<Renderable>()
	{
		@Override
		public int compare(Renderable r1, Renderable r2)
		{
			// Orders by the declaration order of the PRIORITY enum constants.
			return r1.getPriority().compareTo(r2.getPriority());
		}
	};

	public static GraphicsManager getInstance()
	{
		return instance;
	}

	private GraphicsManager() { }

	public void setScreenSize(int width, int height)
	{
		screenWidth = width;
		screenHeight = height;
	}

	public int getScreenWidth()
	{
		return screenWidth;
	}

	public int getScreenHeight()
	{
		return screenHeight;
	}

	public static int screenWidth()
	{
		return instance.screenWidth;
	}

	public static int screenHeight()
	{
		return instance.screenHeight;
	}

	/**
	 * e.g. a rate of 0.25 on an 800-pixel height gives 200; the cast truncates toward zero.
	 */
	public static int screenHeight(float rate)
	{
		return (int)(instance.screenHeight * rate);
	}

	public static int screenWidthPlusHeight()
	{
		return instance.screenWidth + instance.screenHeight;
	}

	public synchronized void add(Renderable renderable)
	{
		// Adding the same object twice keeps a single entry.
		if (!renderables.contains(renderable))
			renderables.add(renderable);
	}

	public synchronized void remove(Renderable renderable)
	{
		renderables.remove(renderable);
	}

	/**
	 * Draws the visible renderables, lowest priority first; equal priorities keep the order they
	 * were added in.
	 */
	public void render(GL10 gl, float elapsedTime)
	{
		// Kept for drawTexiOES, which draws with the GL of the current frame.
		this.gl = gl;
		ArrayList<Renderable> sorted;
		synchronized (this)
		{
			// Copied under the lock; sorting and drawing then run without holding it.
			sorted = new ArrayList<Renderable>(renderables);
		}
		Collections.sort(sorted, byPriority);
		for (Renderable renderable : sorted)
			if (renderable.isVisible())
				renderable.render(gl, elapsedTime);
	}

	/**
	 * Draws the crop rectangle of the bound texture at (x, y) from the screen's top left.
	 */
	public void drawTexiOES(int[] crop, int x, int y, int width, int height)
	{
		((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
		((GL11Ext)gl).glDrawTexiOES(x, screenHeight - y - height, 0, width, height);
	}
}
