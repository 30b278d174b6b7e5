package com.brarotra.flightcontrol.serializable;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The player's name, id and best score per level and difficulty, with the time each was made.
 * It is modified until its scores have been sent.
 */
public class ScoreStorage implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static final int DIFFICULTIES = 3;

	private String userName;
	private String userId;
	private int[][] codes = new int[0][];
	private long[][] comments = new long[0][];
	private boolean isModified;

	/**
	 * True, and the storage modified, when the score beats the level's best at that difficulty.
	 */
	public boolean updateScore(int levelIndex, int difficulty, int score)
	{
		if (score <= getScore(levelIndex, difficulty))
			return false;
		if (levelIndex >= codes.length)
		{
			codes = Arrays.copyOf(codes, levelIndex + 1);
			comments = Arrays.copyOf(comments, levelIndex + 1);
		}
		if (codes[levelIndex] == null)
		{
			codes[levelIndex] = new int[DIFFICULTIES];
			comments[levelIndex] = new long[DIFFICULTIES];
		}
		codes[levelIndex][difficulty] = score;
		comments[levelIndex][difficulty] = System.currentTimeMillis();
		isModified = true;
		return true;
	}

	public int getScore(int levelIndex, int difficulty)
	{
		return levelIndex < codes.length && codes[levelIndex] != null ? codes[levelIndex][difficulty] : 0;
	}

	public int[][] getCodes()
	{
		return codes;
	}

	public long[][] getComments()
	{
		return comments;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public boolean isModified()
	{
		return isModified;
	}

	public void setModified(boolean isModified)
	{
		this.isModified = isModified;
	}
}
