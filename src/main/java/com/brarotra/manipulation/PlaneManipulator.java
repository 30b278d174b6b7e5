/*
 * A single shared instance owns the planes, draws them, routes touch input to one captured plane,
 * and checks plane pairs for warnings and crashes on each update. Touch down captures a plane and
 * posts a CapturePlaneEvent. Moves add path points, and touch up adds the last point and releases
 * the plane, posting a null capture unless it is ready to land. An update clears per-plane flags,
 * marks pairs inside their summed warning radii, and stops at the first new crash.
 */
package com.brarotra.manipulation;

import com.brarotra.flightcontrol.entities.Plane;
import com.brarotra.flightcontrol.events.CapturePlaneEvent;
import com.brarotra.framework.Manipulator;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.math.MathUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class PlaneManipulator extends Manipulator {

	private static PlaneManipulator instance = new PlaneManipulator();

	public static PlaneManipulator getInstance() {
		return instance;
	}

	private ArrayList<Plane> planes = new ArrayList<Plane>();
	private Plane currentPlane;
	/**
	 * Scratch warning marks indexed like planes; only positions 0 to 63 exist.
	 */
	private boolean[] flags = new boolean[64];

	private PlaneManipulator() {

	}

	public void addPlane(Plane plane) {
		planes.add(plane);
	}

	public void remvePlane(Plane plane) {
		planes.remove(plane);
	}

	public int getPlaneCount() {
		return planes.size();
	}

	@Override
	public void finish() {
		// Deletes each plane before clearing the list, then drops the capture.
		for (Plane plane : planes)
			plane.delete();
		planes.clear();
		currentPlane = null;
	}

	@Override
	public void render(GL10 gl, float elapsedTime) {
		int len = planes.size();
		for (int i = 0; i < len; ++i)
			planes.get(i).render(gl, elapsedTime);
	}

	@Override
	protected void touchDown(int x, int y) {
		int len = planes.size();
		Plane nearestPlane = null;
		// hitTest gives a squared distance: 0 captures at once, positive values below 1000 pick
		// the nearest, and other values are ignored; with results 400 and 250 the 250 plane wins.
		float minDistanceSquare = 1000;
		for (int i = 0; i < len; ++i) {
			Plane plane = planes.get(i);
			if (plane.isLanding())
				continue;
			float distanceSquare = plane.hitTest(x, y);
			if (distanceSquare == 0) {
				nearestPlane = plane;
				break;
			} else if (distanceSquare > 0 && distanceSquare < minDistanceSquare) {
				minDistanceSquare = distanceSquare;
				nearestPlane = plane;
			}
		}

		if (nearestPlane != null) {
			capturePlane(nearestPlane);
			// The first path point is the touch itself, not marked as last.
			currentPlane.addPoint(x, y, false);
		}
	}

	private void capturePlane(Plane plane) {
		currentPlane = plane;
		EventManager.getInstance().postEvent(new CapturePlaneEvent(plane));
	}

	private void releasePlane() {
		if (currentPlane != null && !currentPlane.isReadyToLand())
			EventManager.getInstance().postEvent(new CapturePlaneEvent(null));
		currentPlane = null;
	}

	@Override
	protected void touchMove(int x, int y) {
		if (currentPlane == null)
			return;
		// Once a plane is ready to land or landing, its path no longer grows.
		if (!currentPlane.isReadyToLand() && !currentPlane.isLanding())
			currentPlane.addPoint(x, y, false);
	}

	@Override
	protected void touchUp(int x, int y) {
		if (currentPlane == null)
			return;

		// For a landing plane nothing is added and currentPlane stays set until the next capture
		// or finish.
		if (!currentPlane.isLanding()) {
			currentPlane.addPoint(x, y, true);
			releasePlane();
		}
	}

	@Override
	protected void updateInternal(float elapsedTime) {
		int len = planes.size();

		// flags
		for (int i = 0; i < len; ++i)
			flags[i] = false;

		// warning radius
		for (int i = 0; i < len; ++i) {
			Plane ego = planes.get(i);
			if (ego.isArrival() || ego.isLanding())
				continue;

			// Starting at i + 1 tests each pair once.
			for (int j = i + 1; j < len; ++j) {
				Plane target = planes.get(j);
				if (target.isArrival() || target.isLanding())
					continue;

				// With warning radii 30 and 30 and a distance of 50 both planes are flagged; with
				// crash radii 10 and 10 there is no crash, since 20 is under 50.
				float distance = MathUtils.length(ego.getX() - target.getX(), ego.getY() - target.getY());
				// warning
				if (ego.getWarningRadius() + target.getWarningRadius() > distance) {
					// crashed
					if (ego.getCrashRadius() + target.getCrashRadius() > distance) {
						// A pair with a crashed member is skipped, so a crash is set only once.
						if (ego.isCrashed() || target.isCrashed())
							continue;
						ego.setCrash();
						target.setCrash();

						// Returning skips the setWarning loop, so the warning states stay as they
						// were on this update.
						return;
					} else {
						flags[i] = true;
						flags[j] = true;
					}
				}
			}
		}

		// set warning flags
		for (int i = 0; i < len; ++i)
			planes.get(i).setWarning(flags[i]);
	}
}
