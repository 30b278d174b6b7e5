/*
 * Keeps a single shared pool of Line objects. allocate takes a line from the unused list, or makes
 * a new one if that list is empty, and records it as used. recycle moves a line back to the unused
 * list. Only used lines are drawn. The static block sets the Line textures once, when the class
 * loads.
 */
package com.brarotra.flightcontrol.entities;

import com.brarotra.flightdirector.R;
import com.brarotra.ndk.flightdirector.Line;

import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public class LineManager {
	
	private static LineManager instance = new LineManager();
	public static LineManager getInstance() {
		return instance;
	}
	
	private LinkedList<Line> linesUnused = new LinkedList<Line>();
	private LinkedList<Line> linesUsed = new LinkedList<Line>();
	
	private LineManager() { }
	
	/**
	 * Calls clear first, so any lines still in use are deleted too, not just the spare ones.
	 */
	public void preAllocate(int count) { 
		clear();
		for (int i = 0; i < count; i++)
			linesUnused.add(new Line());
	}
	
	public void clear() {
		for (Line line : linesUnused)
			line.delete();
		linesUnused.clear();
		
		for (Line line : linesUsed)
			line.delete();
		linesUsed.clear();
	}
	
	public Line allocate() {
		Line line = linesUnused.poll();
		if (line == null)
			line = new Line();
		
		linesUsed.add(line);
		return line;
	}
	
	public void recycle(Line line) {
		// Ignores null and lines already in the pool, so recycling the same line twice does not
		// add a duplicate.
		if (line == null || linesUnused.contains(line))
			return;
		linesUnused.add(line);
		linesUsed.remove(line);
	}
	
	public void render(GL10 gl, float elapsedTime) {
		for (int i = 0; i < linesUsed.size(); i++)
			linesUsed.get(i).render(elapsedTime);
	}
	
	static {
		Line.initiate(R.drawable.line_starwar_dash, R.drawable.line_starwar);
	}
}
