/*
 * Single shared access point for boolean settings in the private preferences file named
 * Configuration. The file is fetched from the main activity on every call, so UIUtility's main
 * activity must be set before any setting is read or written.
 */
package com.brarotra.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarotra.framework.ui.UIUtility;

/**
 * Settings kept in the application's preferences.
 */
public final class ConfigurationManager
{
	private static final String PREFERENCES = "Configuration";
	private static ConfigurationManager instance = new ConfigurationManager();

	public static ConfigurationManager getInstance()
	{
		return instance;
	}

	private ConfigurationManager() { }

	private SharedPreferences getPreferences()
	{
		return UIUtility.getMainAcitvity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defaultValue)
	{
		return getPreferences().getBoolean(key, defaultValue);
	}

	public void pubBoolean(String key, boolean value)
	{
		// commit writes synchronously and returns only once the change is stored.
		getPreferences().edit().putBoolean(key, value).commit();
	}
}
