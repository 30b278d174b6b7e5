/*
 * Holds one map's parsed setup: its display name, its texture name, a resource id and the airports
 * on it. Each airport is an Item whose landing point is derived from its position, radius and
 * angle once those have been set.
 */
package com.brarotra.flightcontrol.maps;

import java.io.Serializable;

public class MapScript implements Serializable {
    public enum AirportType implements Serializable {
        Land, Sea, Helicopter
    }

    public static class Item implements Serializable {
        public AirportType type;
        public int resourceId;
        public float radius;
        public float x;
        public float y;
        public float angle;
        public float landingPointX;
        public float landingPointY;

        /**
         * Must run after type, x, y, radius and angle are filled in. A helicopter pad lands at its
         * centre, and any other type lands on the edge of its circle in the direction of the
         * angle. For example, x=100, y=50, radius=20 and angle=0 give a landing point of (120,
         * 50).
         */
        public void initiate() {
            if (type.equals(AirportType.Helicopter)) {
                landingPointX = x;
                landingPointY = y;
            } else {
                landingPointX = x + radius * (float) Math.cos(angle);
                landingPointY = y + radius * (float) Math.sin(angle);
            }
        }

    }

    public void setPorts(Item[] ports) {
        this.ports = ports;
    }

    public Item[] getPorts() {
        return ports;
    }

    public void setTextureName(String textureName) {
        this.textureName = textureName;
    }

    public String getTextureName() {
        return textureName;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName.replace('#', ' ');
    }

    public String getMapName() {
        return mapName;
    }

    private Item[] ports;
    private String mapName = "Map";
    private String textureName;
    private int resourceId;
}
