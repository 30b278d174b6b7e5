/*
 * Static wrappers over an XML resource parser. One checks that the parser stands on a start tag
 * with the given name. The others read an attribute of the current tag with no namespace, and the
 * numeric readers fall back to a caller-given default.
 */
package com.brarotra.framework.levels;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the attributes of an XML resource's current tag.
 */
public final class LevelScriptReader
{
	public static void xmlRequireStartTag(XmlResourceParser xml, String name) throws XmlPullParserException, IOException
	{
		// This throws XmlPullParserException when the current event is not a start tag or the tag
		// name differs.
		xml.require(XmlPullParser.START_TAG, null, name);
	}

	public static String getString(XmlResourceParser xml, String name)
	{
		return xml.getAttributeValue(null, name);
	}

	public static int getInt(XmlResourceParser xml, String name, int defaultValue)
	{
		return xml.getAttributeIntValue(null, name, defaultValue);
	}

	public static float getFloat(XmlResourceParser xml, String name, float defaultValue)
	{
		return xml.getAttributeFloatValue(null, name, defaultValue);
	}
}
