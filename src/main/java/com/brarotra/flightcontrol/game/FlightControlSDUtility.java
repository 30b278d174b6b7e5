/*
 * Saves and loads the score storage object as a file named score.dat in the game folder on
 * external storage.
 */
package com.brarotra.flightcontrol.game;

import com.brarotra.flightcontrol.serializable.ScoreStorage;
import com.brarotra.framework.utilities.SDUtility;

import java.io.File;

public class FlightControlSDUtility
{
	public static String Game_Folder_Name = SDUtility.getGameFolder();
	/**
	 * Built once at class load from the game folder path.
	 */
	public static final String Score_Name = Game_Folder_Name + "score.dat";
	
	public static void storeScores(ScoreStorage scoreStorage)
	{
		File scoreFile = SDUtility.createFile(Score_Name);
		// Nothing is written when the file can't be created.
		if (scoreFile != null)
		{
			SDUtility.storeObject(scoreFile, scoreStorage, true);
		}
	}
	
	public static ScoreStorage loadScore()
	{
		ScoreStorage scoreStorage = null;
		File scoreFile = SDUtility.openFile(Score_Name);
		if (scoreFile != null)
		{
			// Stays null when the file can't be opened, so callers must handle a null result.
			scoreStorage = (ScoreStorage)SDUtility.loadObject(scoreFile, true);
		}
		
		return scoreStorage;
	}
}
