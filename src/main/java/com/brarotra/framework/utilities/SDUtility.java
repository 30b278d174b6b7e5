/*
 * Builds paths in a named folder on external storage, checks that storage is mounted, and creates
 * or opens files there. It can store or load a single serialized object per file, optionally
 * gzip-compressed. Failures come back as null or false rather than exceptions. A file must be
 * loaded with the same isZipped setting it was stored with.
 */
package com.brarotra.framework.utilities;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Files of the game's own folder on the SD card.
 */
public final class SDUtility
{
	private static String gameFolderName = "";

	public static void setGameFolderName(String name)
	{
		gameFolderName = name;
	}

	public static String getGameFolder()
	{
		// The path ends with a separator, so a file name can be appended directly.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + gameFolderName + File.separator;
	}

	public static boolean isSDPresent()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Creates the file and its folders when missing; null when that fails.
	 */
	public static File createFile(String path)
	{
		File file = new File(path);
		try
		{
			// The results of mkdirs and createNewFile are ignored because the isFile check decides
			// the outcome. An existing file is therefore returned as it is, not emptied.
			file.getParentFile().mkdirs();
			file.createNewFile();
			return file.isFile() ? file : null;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public static File openFile(String path)
	{
		File file = new File(path);
		return file.isFile() ? file : null;
	}

	public static boolean storeObject(File file, Object object, boolean isZipped)
	{
		// Resources close in reverse order. The object stream closes first, which finishes the
		// gzip stream before the file is closed.
		try (OutputStream fileOutput = new FileOutputStream(file);
				ObjectOutputStream output = new ObjectOutputStream(isZipped ? new GZIPOutputStream(fileOutput) : fileOutput))
		{
			output.writeObject(object);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Null when the file cannot be read as an object.
	 */
	public static Object loadObject(File file, boolean isZipped)
	{
		try (InputStream fileInput = new FileInputStream(file);
				ObjectInputStream input = new ObjectInputStream(isZipped ? new GZIPInputStream(fileInput) : fileInput))
		{
			// A file stored with the other isZipped setting fails to read here and ends in the
			// null below.
			return input.readObject();
		}
		catch (IOException | ClassNotFoundException e)
		{
			return null;
		}
	}

	/**
	 * The file name without its folders or extension: "maps/map1.png" gives "map1".
	 */
	public static String cutShortName(String path)
	{
		// The later of either separator wins. For example, "a\\b/c.tar.gz" gives "c.tar.gz", and
		// the last dot then gives "c.tar".
		String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
		int dot = name.lastIndexOf('.');
		// Requiring dot > 0 keeps a name like ".cfg" whole instead of returning an empty name.
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
