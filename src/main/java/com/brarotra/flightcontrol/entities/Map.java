/*
 * Holds the current map's ports and its on-screen overlay: the score text, the menu button, and
 * arrows over the ports that suit the captured plane. The constructor sorts the script's ports
 * into land, sea and helicopter lists, packs each list into a flat float array for Line's landing
 * tests, and creates the Background. Ports and arrays are static, so the most recently built Map
 * supplies them to isLandable, which needs no instance. A Captured event with a plane turns arrows
 * on for that plane's type. A Captured event without a plane, or a ReadyToLand event, turns them
 * off.
 */
package com.brarotra.flightcontrol.entities;

import com.brarotra.flightcontrol.GLScreenView;
import com.brarotra.flightcontrol.events.CapturePlaneEvent;
import com.brarotra.flightcontrol.game.GameManager;
import com.brarotra.flightcontrol.game.Utilities;
import com.brarotra.flightcontrol.maps.MapScript;
import com.brarotra.flightdirector.R;
import com.brarotra.framework.Skeleton.RenderableListenerEntity;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.events.TapEvent;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.graphics.font.OESText;
import com.brarotra.framework.ui.Callback;
import com.brarotra.framework.ui.UI;
import com.brarotra.framework.ui.buttons.ScaleButton;
import com.brarotra.ndk.flightdirector.Line;
import com.brarotra.ndk.graphics.FloatArray;
import com.brarotra.ndk.graphics.ScaleSprite;
import com.brarotra.ndk.graphics.Sprite2D;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Map extends RenderableListenerEntity {

	/**
	 * Packed port data: six floats per land or sea port and five per helicopter port, which has no
	 * angle.
	 */
	private static FloatArray helicopterPortsData;
	private static FloatArray landPortsData;
	private static FloatArray seaPortsData;
	/**
	 * A single menu button, built in the static block and shared by every Map.
	 */
	private static ScaleButton menu;
	private static ArrayList<MapScript.Item> landPorts;
	private static ArrayList<MapScript.Item> seaPorts;
	private static ArrayList<MapScript.Item> helicopterPorts;
	/**
	 * Arrow sprites are square, at 10% of screen height.
	 */
	private static final float arrowSize = GraphicsManager.screenHeight(0.1f);

	/**
	 * Arrows are drawn only while this is true; controllingType picks which ports get them.
	 */
	private boolean isControlling;
	private Plane.Type controllingType;

	private OESText moveCountText = new OESText();
	private Sprite2D landArrowTexture = new Sprite2D(arrowSize, arrowSize);
	private Sprite2D seaArrowTexture = new Sprite2D(arrowSize, arrowSize);
	private Sprite2D helicopterArrowTexture = new Sprite2D(arrowSize, arrowSize);

	/**
	 * Positions are set on each Sprite2D, but drawing goes through the ScaleSprite that wraps it.
	 */
	private ScaleSprite landArrowScaleSprite = new ScaleSprite(landArrowTexture);
	private ScaleSprite seaArrowScaleSprite = new ScaleSprite(seaArrowTexture);
	private ScaleSprite helicopterArrowScaleSprite = new ScaleSprite(helicopterArrowTexture);

	static {
		float menuSize = GraphicsManager.screenHeight() * 0.1f;
		menu = new ScaleButton();
		menu.initiate(R.array.altas1_menu, menuSize, menuSize);
		// Places the button's centre half its size in from the right edge and half its size from y
		// = 0.
		menu.setPosition(GraphicsManager.screenWidth() - menuSize * 0.5f, menuSize * 0.5f);
		menu.setFunctionCallback(new Callback() {

			@Override
			public void excute(UI ui) {
				GameManager.getInstance().bringMenu();
			}
		});
		// The tap area is 1.5 times the button's drawn size.
		menu.setHitTestScale(1.5f);
		
		landPorts = new ArrayList<MapScript.Item>();
		seaPorts = new ArrayList<MapScript.Item>();
		helicopterPorts = new ArrayList<MapScript.Item>();
	}

	public Map(MapScript mapScript) {
		// A case-sensitive match on the map name picks the plane generator that skips big planes.
		if (mapScript.getMapName().contains("Carrier"))
			PlaneGenerator.getInstance().setCreatePlane(new PlaneGenerator.NoBigPlaneCreatePlane());
		else
			PlaneGenerator.getInstance().setCreatePlane(new PlaneGenerator.DefaultCreatePlane());

		// load also creates the Background, so the background exists before the arrow textures are
		// set.
		load(mapScript);

		Utilities.initiateScaleTexture(landArrowScaleSprite);
		landArrowTexture.setTexId(R.array.altas1_land_arrow);

		Utilities.initiateScaleTexture(seaArrowScaleSprite);
		seaArrowTexture.setTexId(R.array.altas1_sea_arrow);

		Utilities.initiateScaleTexture(helicopterArrowScaleSprite);
		helicopterArrowTexture.setTexId(R.array.altas1_helicopter_arrow);

		int fontSize = GraphicsManager.screenHeight(0.08f);
		moveCountText.setFontSize(fontSize);
		moveCountText.setFontMargin((int) (fontSize * 0.45f));
		moveCountText.setLeftTop(0, 0);
		moveCountText.setColor(1.0f, 1.0f, 1.0f);
		// The text is registered with the shared textBuilder; disposeInternal removes it, so
		// dispose must run or the text stays registered.
		GLScreenView.textBuilder.add(moveCountText);

		addEventType(EventType.Captured);
		addEventType(EventType.ReadyToLand);
		addEventType(EventType.SingleTap);
		addListener();

		super.setPriority(Renderable.PRIORITY.MIDDLE);
		super.setVisible(true);
	}

	@Override
	protected void disposeInternal() {
		GLScreenView.textBuilder.remove(moveCountText);
		super.disposeInternal();
	}

	@Override
	public void HandleEvent(AbstractEvent e) {
		switch (e.getType()) {
		case Captured:
			CapturePlaneEvent capturePlaneEvent = (CapturePlaneEvent) e;
			// A capture event without a plane means no plane is held any longer.
			if (capturePlaneEvent.getPlane() == null)
				stopControlling();
			else {
				setControllingType(capturePlaneEvent.getPlane().getType());
			}

			break;
		case ReadyToLand:
			stopControlling();
			break;
		case SingleTap:
			TapEvent tap = (TapEvent) e;
			// Taps are ignored while the menu is inactive.
			if (!menu.isActive())
				break;
			if (menu.hitTest(tap.getX(), tap.getY())) {
				menu.excute();
			}
			break;
		}
	}

	private void load(MapScript mapScript) {
		// The lists are static, so they are cleared first; otherwise the previous map's ports
		// would remain.
		landPorts.clear();
		seaPorts.clear();
		helicopterPorts.clear();

		// Items whose type matches none of the cases are dropped.
		for (MapScript.Item item : mapScript.getPorts()) {
			switch (item.type) {
			case Land:
				landPorts.add(item);
				break;
			case Sea:
				seaPorts.add(item);
				break;
			case Helicopter:
				helicopterPorts.add(item);
				break;
			}
		}

		// Layout per port is x, y, radius, angle, landingX, landingY; with two land ports the
		// array holds 12 floats and the second port starts at index 6.
		landPortsData = new FloatArray(landPorts.size() * 6);
		for (int i = 0; i < landPorts.size(); i++) {
			MapScript.Item item = landPorts.get(i);
			int index = i * 6;
			landPortsData.set(item.x, index);
			landPortsData.set(item.y, index + 1);
			landPortsData.set(item.radius, index + 2);
			landPortsData.set(item.angle, index + 3);
			landPortsData.set(item.landingPointX, index + 4);
			landPortsData.set(item.landingPointY, index + 5);
		}

		seaPortsData = new FloatArray(seaPorts.size() * 6);
		for (int i = 0; i < seaPorts.size(); i++) {
			MapScript.Item item = seaPorts.get(i);
			int index = i * 6;
			seaPortsData.set(item.x, index);
			seaPortsData.set(item.y, index + 1);
			seaPortsData.set(item.radius, index + 2);
			seaPortsData.set(item.angle, index + 3);
			seaPortsData.set(item.landingPointX, index + 4);
			seaPortsData.set(item.landingPointY, index + 5);
		}

		// Stride is 5 here (x, y, radius, landingX, landingY); isLandable passes this array to
		// tryHelicopterLandable, not tryPlaneLandable.
		helicopterPortsData = new FloatArray(helicopterPorts.size() * 5);
		for (int i = 0; i < helicopterPorts.size(); i++) {
			MapScript.Item item = helicopterPorts.get(i);
			int index = i * 5;
			helicopterPortsData.set(item.x, index);
			helicopterPortsData.set(item.y, index + 1);
			helicopterPortsData.set(item.radius, index + 2);
			helicopterPortsData.set(item.landingPointX, index + 3);
			helicopterPortsData.set(item.landingPointY, index + 4);
		}

		// Creates the background for this map's image; the instance is not kept here.
		new Background(mapScript.getResourceId());
	}

	@Override
	public void update(float elapsedTime) {

	}

	@Override
	public void render(GL10 gl, float elapsedTime) {
		// The score text is refreshed every frame, just before textBuilder draws all registered
		// texts.
		moveCountText.setText(GameManager.getInstance().getScoreInfo());
		GLScreenView.textBuilder.render(gl, elapsedTime);

		// Small, Large and Spy planes point to land ports, Sea planes to sea ports, and both
		// helicopter types to helicopter ports.
		if (isControlling) {
			switch (controllingType) {
			case Small:
				drawArrows(landPorts, landArrowTexture, landArrowScaleSprite, gl, elapsedTime);
				break;
			case Large:
				drawArrows(landPorts, landArrowTexture, landArrowScaleSprite, gl, elapsedTime);
				break;
			case Spy:
				drawArrows(landPorts, landArrowTexture, landArrowScaleSprite, gl, elapsedTime);
				break;
			case Sea:
				drawArrows(seaPorts, seaArrowTexture, seaArrowScaleSprite, gl, elapsedTime);
				break;
			case HelicopterSmall:
				drawArrows(helicopterPorts, helicopterArrowTexture, helicopterArrowScaleSprite, gl, elapsedTime);
				break;
			case HelicopterLarge:
				drawArrows(helicopterPorts, helicopterArrowTexture, helicopterArrowScaleSprite, gl, elapsedTime);
				break;
			}
		}

		// The menu advances by a fixed 0.02 each frame rather than the real elapsed time.
		menu.render(gl, 0.02f);
	}

	private void drawArrows(ArrayList<MapScript.Item> ports, Sprite2D texture, ScaleSprite scaleSprite, GL10 gl, float elapsedTime) {
		for (int i = 0; i < ports.size(); i++) {
			MapScript.Item port = ports.get(i);
			// Adds a quarter turn to the port's angle to set the arrow's direction.
			texture.setPosition(port.x, port.y, port.angle + (float) Math.PI * 0.5f);
			scaleSprite.render(elapsedTime);
			// All ports of a kind share one ScaleSprite, so only the first arrow passes on the
			// frame's time; with three ports and 0.016 elapsed, the scale advances once by 0.016
			// and not three times.
			elapsedTime = 0;
		}
	}

	/**
	 * Called on a Captured event with a plane; it also restarts that type's arrow animation, so
	 * each new capture starts it again.
	 */
	public void setControllingType(Plane.Type type) {
		controllingType = type;
		isControlling = true;
		// Restarts the arrow scale for this type at its minimum, 0.5.
		getScaleTexture(type).setCurrentScale(Utilities.minScale);
	}

	public void stopControlling() {
		isControlling = false;
	}

	/**
	 * Returns the port that the line's landing test reports for this plane type, or null.
	 * getPortsData and getPort switch on the same type, so the index points into the list that
	 * matches the array tested.
	 */
	public static MapScript.Item isLandable(Plane.Type type, Line line) {
		FloatArray ports = getPortsData(type);
		int index = -1;
		switch (type) {
		case Small:
		case Large:
		case Spy:
		case Sea:
			index = line.tryPlaneLandable(ports);
			break;
		case HelicopterSmall:
		case HelicopterLarge:
			index = line.tryHelicopterLandable(ports);
			break;
		}

		// A negative index, including the initial -1 when no case matches, means no port was
		// found.
		return index >= 0 ? getPort(type, index) : null;
	}

	private static FloatArray getPortsData(Plane.Type type) {
		switch (type) {
		case Small:
		case Large:
		case Spy:
			return landPortsData;
		case Sea:
			return seaPortsData;
		case HelicopterSmall:
		case HelicopterLarge:
			return helicopterPortsData;
		}

		return null;
	}

	private static MapScript.Item getPort(Plane.Type type, int index) {
		switch (type) {
		case Small:
		case Large:
		case Spy:
			return landPorts.get(index);
		case Sea:
			return seaPorts.get(index);
		case HelicopterSmall:
		case HelicopterLarge:
			return helicopterPorts.get(index);
		}

		return null;
	}

	/**
	 * All three land types share one arrow sprite, and the two helicopter types share another.
	 */
	private ScaleSprite getScaleTexture(Plane.Type type) {
		switch (type) {
		case Small:
			return landArrowScaleSprite;
		case Large:
			return landArrowScaleSprite;
		case Spy:
			return landArrowScaleSprite;
		case Sea:
			return seaArrowScaleSprite;
		case HelicopterSmall:
			return helicopterArrowScaleSprite;
		case HelicopterLarge:
			return helicopterArrowScaleSprite;
		}

		return null;
	}
}
