package com.brarotra.flightcontrol.serializable;

import java.io.Serializable;

/**
 * A player's best scores as sent to the score board: codes[level][difficulty] is a best score,
 * comments[level][difficulty] the time it was made.
 */
public class Scores implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String userId;
	public String userName;
	public long[][] comments;
	public int[][] codes;
}
