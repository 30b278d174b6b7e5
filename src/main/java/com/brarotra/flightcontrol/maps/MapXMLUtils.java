/*
 * Builds a MapScript from an XML resource. read stores the parser in a static field that the
 * private helpers use, then takes the image and name attributes from the ROOT tag. It then
 * requires an AirPorts tag and hands off to getScriptItems, which turns each Node child into a
 * MapScript.Item scaled to the current screen size. The parser is closed when read ends, whether
 * or not parsing failed.
 */
package com.brarotra.flightcontrol.maps;

import android.content.res.XmlResourceParser;

import com.brarotra.flightcontrol.game.Utilities;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.math.MathUtils;
import com.brarotra.framework.utilities.SDUtility;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MapXMLUtils {
    public static MapScript read(XmlResourceParser xmlParser) {
        MapXMLUtils.xmlParser = xmlParser;
        MapScript levelScript = new MapScript();
        // On a parse or I/O error, the stack trace is printed and the partly filled script is
        // still returned, so its ports may be left null.
        try {
            // Skip ahead to the first start tag, which must be ROOT
            while (xmlParser.getEventType() != XmlPullParser.START_TAG) {
                xmlParser.next();
            }

            xmlRequireStartTag("ROOT");

            String imageName = xmlParser.getAttributeValue(null, "Image");
            levelScript.setTextureName(SDUtility.cutShortName(imageName));

            String mapName = xmlParser.getAttributeValue(null, "Name");
            levelScript.setMapName(mapName);

            xmlParser.nextTag();
            xmlRequireStartTag("AirPorts");
            MapScript.Item[] ports = getScriptItems();
            levelScript.setPorts(ports);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            xmlParser.close();
        }

        return levelScript;
    }

    private static MapScript.Item[] getScriptItems() throws XmlPullParserException, IOException {
        MapScript.Item[] items;
        ArrayList<MapScript.Item> itemList = new ArrayList<MapScript.Item>();
        // Each pass starts on a Node start tag. After the item is built, nextTag moves to the Node
        // end tag, so the next call in the condition reaches either another Node or the AirPorts
        // end tag, which ends the loop.
        while (xmlParser.nextTag() == XmlPullParser.START_TAG) {
            xmlRequireStartTag("Node");
            MapScript.Item item = new MapScript.Item();

            String objectType = xmlParser.getAttributeValue(null, "Type");
            item.type = Utilities.getAirportType(objectType);
            
            float angle = MathUtils.degToRad(xmlParser.getAttributeIntValue(null, "Angle", 0));
            item.angle = MathUtils.angleConvert(angle, 1.5f, (float)GraphicsManager.screenWidth() / GraphicsManager.screenHeight());

            // Coordinates are rescaled to screen pixels: for example, X=256 on an 800-pixel-wide
            // screen gives 400. Y is scaled by 342 and the height, and Radius is scaled by the
            // width and then by 1.2. A missing attribute counts as 0.
            item.x = xmlParser.getAttributeIntValue(null, "X", 0) / 512.0f * GraphicsManager.screenWidth();
            item.y = xmlParser.getAttributeIntValue(null, "Y", 0) / 342.0f * GraphicsManager.screenHeight();
            item.radius = xmlParser.getAttributeIntValue(null, "Radius", 0) / 512.0f * GraphicsManager.screenWidth() * 1.2f;
            item.initiate();
            itemList.add(item);
            xmlParser.nextTag();
        }

        // A map with no Node children yields null rather than an empty array.
        if (itemList.size() > 0) {
            items = new MapScript.Item[itemList.size()];
            itemList.toArray(items);
        } else {
            items = null;
        }

        return items;
    }

    private static void xmlRequireStartTag(String name) throws XmlPullParserException, IOException {
        xmlParser.require(XmlPullParser.START_TAG, null, name);
    }

    private static XmlResourceParser xmlParser;
}
