package com.brarotra.flightcontrol.serializable;

import java.io.Serializable;
import java.util.Date;

/**
 * The best scores of one map and difficulty, highest first; currentUserSequence is the asking
 * player's place in items, or -1.
 */
public class ScoreBoardInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static class Item implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public String userName;
		public int score;
		public Date updatedTime;
	}

	public Item[] items;
	public int currentUserSequence = -1;
}
