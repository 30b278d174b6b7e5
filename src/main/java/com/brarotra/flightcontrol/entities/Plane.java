/*
 * Models a steerable aircraft as a state machine (Arrival, Prepare, ReadyToLand, Landing, Crash),
 * driven by per-frame update and render calls. A plane flies straight while arriving until it is
 * fully on screen, then follows the path the player draws into its pooled Line through addPoint.
 * When Map.isLandable returns a port for that path the plane becomes ReadyToLand, and once the
 * path is used up it turns to the port's angle, fades out and deletes itself. With no path left it
 * flies straight and bounces off a rectangle just outside the screen, using four static guard
 * objects that share the scratch segment line1. Subclasses supply sizes and must call
 * initiateTexture and set planeTexture before the first setArrival, update or render.
 */
package com.brarotra.flightcontrol.entities;

import com.brarotra.flightcontrol.game.Utilities;
import com.brarotra.flightcontrol.maps.MapScript;
import com.brarotra.flightdirector.R;
import com.brarotra.framework.Skeleton.RenderableEntity;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.graphics.AlphaAnimator;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.Renderable;
import com.brarotra.framework.math.MathUtils;
import com.brarotra.manipulation.PlaneManipulator;
import com.brarotra.ndk.flightdirector.Line;
import com.brarotra.ndk.graphics.FloatArray;
import com.brarotra.ndk.graphics.ScaleSprite;
import com.brarotra.ndk.graphics.SequentialSprite;
import com.brarotra.ndk.graphics.Sprite;
import com.brarotra.ndk.graphics.Sprite2D;

import javax.microedition.khronos.opengles.GL10;

public abstract class Plane extends RenderableEntity
{
	/**
	 * The bounds sit 2 pixels outside the screen on each side, so a bouncing plane reflects just
	 * past the visible edge.
	 */
	private static final int boundLeft = -2;
	private static final int boundTop = -2;
	/**
	 * Global multiplier that getSpeed applies to every plane's basicSpeed.
	 */
	public static float speedScale = 1;

	/**
	 * Shared by all planes; renderPlane repositions, scales and tints them for each plane right
	 * before drawing.
	 */
	private static Sprite2D glowTexture = new Sprite2D(1, 1);
	private static Sprite2D landingTexture = new Sprite2D(1, 1);

	private static final LeftBoundGuard leftBoundGuard = new LeftBoundGuard();
	private static final RightBoundGuard rightBoundGuard = new RightBoundGuard();
	private static final TopBoundGuard topBoundGuard = new TopBoundGuard();
	private static final BottomBoundGuard bottomBoundGuard = new BottomBoundGuard();
	/**
	 * Read from GraphicsManager when the class is initialised, so the screen size must be known
	 * before Plane is first used.
	 */
	private static final int boundRight = GraphicsManager.getInstance().getScreenWidth() + 2;
	private static final int boundBottom = GraphicsManager.getInstance().getScreenHeight() + 2;
	private static final float[] boundLeftLine = new float[] { boundLeft, boundTop, boundLeft, boundBottom };
	private static final float[] boundRightLine = new float[] { boundRight, boundTop, boundRight, boundBottom };
	private static final float[] boundTopLine = new float[] { boundLeft, boundTop, boundRight, boundTop };
	private static final float[] boundBottomLine = new float[] { boundLeft, boundBottom, boundRight, boundBottom };
	/**
	 * Scratch segment filled by isBoundGuardNeeded and read by every guard's getBoundingDistance;
	 * it must be filled before any guard is asked.
	 */
	private static final float[] line1 = new float[4];

	/**
	 * Squared radii for hitTest; with a screen height of 1000 they are 240 squared = 57600 and 90
	 * squared = 8100.
	 */
	private static final float hitTestRadiusSquareMax = (float) Math.pow(0.24f * GraphicsManager.screenHeight(), 2);
	private static final float hitTestRadiusSquareMin = (float) Math.pow(0.09f * GraphicsManager.screenHeight(), 2);

	static
	{
		glowTexture.setTexId(R.array.altas1_glow);
		landingTexture.setTexId(R.array.altas1_particle);
	}

	enum Type
	{
		Small,
		Large,
		Sea,
		Spy,
		HelicopterSmall,
		HelicopterLarge,
	}

	enum Status
	{
		Arrival,
		Prepare,
		ReadyToLand,
		Landing,
		Crash
	}

	protected Sprite planeTexture;
	private SequentialSprite crashTexture;
	private ScaleSprite arrivalScaleSprite;
	private Sprite2D arrivalTexture;
	private Type type;
	private float r, g, b;
	private float basicSpeed;
	private WarningCircle warningCircle;
	private Status status = Status.Arrival;
	private float movingDirection;
	private AlphaAnimator landingAlpha;
	private Line line;
	private MapScript.Item port;
	/**
	 * Receives x, y and heading from line.track on each tracked step.
	 */
	private FloatArray trackInfo = new FloatArray(3);
	/**
	 * Offset from the touch point to the plane, captured when a new drag starts, so the drawn path
	 * begins at the plane rather than under the finger.
	 */
	private float touchOffsetX, touchOffsetY;
	protected float landingX, landingY;

	public Plane(Type type, float basicSpeed, float r, float g, float b)
	{
		super();
		this.r = r;
		this.g = g;
		this.b = b;
		this.type = type;
		this.basicSpeed = basicSpeed;
		// Each plane takes a path Line from the pool; disposeInternal and setLanding hand it back.
		line = LineManager.getInstance().allocate();
		line.attachPlane(r, g, b);
		setPriority(Renderable.PRIORITY.HIGH);
	}

	protected void disposeInternal()
	{
		PlaneManipulator.getInstance().remvePlane(this);
		LineManager.getInstance().recycle(line);
		line = null;
		super.disposeInternal();
	}

	/**
	 * Requires initiateTexture to have run, because arrivalTexture is created there; the marker is
	 * turned a quarter turn from the flight direction.
	 */
	public void setArrival(float x, float y, float direction)
	{
		status = Status.Arrival;
		movingDirection = direction;
		arrivalTexture.setPosition(x, y, (float) Math.PI / 2 + direction);
		EventManager.getInstance().postEvent(EventType.Arrive);
	}

	public boolean isArrival()
	{
		return status.equals(Status.Arrival);
	}

	public void setPrepare()
	{
		status = Status.Prepare;
		line.setReadyToLand(false);
	}

	public void setReadyToLand()
	{
		line.setReadyToLand(true);
		status = Status.ReadyToLand;
		EventManager.getInstance().postEvent(EventType.ReadyToLand);
	}

	public boolean isReadyToLand()
	{
		return status.equals(Status.ReadyToLand);
	}

	public void setLanding(float landingDirection, float landingX, float landingY)
	{
		status = Status.Landing;
		movingDirection = landingDirection;
		this.landingX = landingX;
		this.landingY = landingY;
		// A fresh animator that runs backward and does not loop drives the fade; render uses its
		// current scale as colour and alpha, and landing deletes the plane once it stops.
		landingAlpha = new AlphaAnimator();
		landingAlpha.setScaleInfo(1, 0.1f, 0.008f);
		landingAlpha.setCurrentScale(1);
		landingAlpha.setChangeTime(0.01f);
		landingAlpha.setBackward(true);
		landingAlpha.setLoop(false);
		landingAlpha.setStop(false);
		EventManager.getInstance().postEvent(EventType.Landed);
		// The path is returned to the pool here, so line stays null from now on; trackMove depends
		// on isLanding being checked before line is touched.
		LineManager.getInstance().recycle(line);
		line = null;
	}

	public boolean isLanding()
	{
		return status.equals(Status.Landing);
	}

	public void setCrash()
	{
		status = Status.Crash;
		// The explosion sprite, three warning radii across, is built once and reused if setCrash
		// runs again.
		if (null == crashTexture)
		{
			crashTexture = new SequentialSprite(getWarningRadius() * 3, getWarningRadius() * 3);
			crashTexture.setTexId(R.drawable.boom);
			crashTexture.setChangeTime(0.1f);
			crashTexture.setLoop(false);
			crashTexture.setStop(false);
		}
		EventManager.getInstance().postEvent(EventType.Crash);
	}

	public boolean isCrashed()
	{
		return status.equals(Status.Crash);
	}

	public boolean isWarning()
	{
		return warningCircle.isWarning();
	}

	public void setWarning(boolean isWarning)
	{
		// The Warning event is posted only when the state changes from not warning to warning, not
		// on every call that keeps the warning on.
		if (isWarning && !isWarning())
			EventManager.getInstance().postEvent(EventType.Warning);
		warningCircle.setWarning(isWarning);
	}

	protected void initiateTexture()
	{
		warningCircle = new WarningCircle(getWarningRadius() * 2, getWarningRadius() * 2);
		arrivalTexture = new Sprite2D(getWarningRadius(), getWarningRadius());
		arrivalTexture.setTexId(R.array.altas1_arrival);
		arrivalScaleSprite = new ScaleSprite(arrivalTexture);
		Utilities.initiateScaleTexture(arrivalScaleSprite);
	}

	public void render(GL10 gl, float elapsedTime)
	{
		// Landing draws only the fading plane texture, skipping the warning circle and tint
		// sprites; Crash draws the plane and then the explosion over it.
		switch (status)
		{
		case Arrival:
			renderPlane(gl, elapsedTime);
			arrivalScaleSprite.render(elapsedTime);
			break;
		case Landing:
			float alpha = landingAlpha.getCurrentScale();
			planeTexture.setColor(alpha, alpha, alpha, alpha);
			planeTexture.render(elapsedTime);
			break;
		case Crash:
			renderPlane(gl, elapsedTime);
			crashTexture.render(elapsedTime);
			break;
		default:
			renderPlane(gl, elapsedTime);
			break;
		}
	}

	private void renderPlane(GL10 gl, float elapsedTime)
	{
		// Before ReadyToLand, a particle in the plane's colour is drawn under the plane; in
		// ReadyToLand, a glow in the same colour is drawn over it instead.
		if (!isReadyToLand())
		{
			landingTexture.setPosition(position.X, position.Y, 0f);
			landingTexture.setScale(getTextureSize() * getGlowScale());
			landingTexture.setColor(r, g, b, 1f);
			landingTexture.render(elapsedTime);
		}
		warningCircle.render(gl, elapsedTime);
		planeTexture.render(elapsedTime);
		if (isReadyToLand())
		{
			glowTexture.setPosition(position.X, position.Y, 0f);
			glowTexture.setScale(getTextureSize() * getGlowScale());
			glowTexture.setColor(r, g, b, 1f);
			glowTexture.render(elapsedTime);
		}
	}

	public void update(float elapsedTime)
	{
		switch (status)
		{
		// Arrival has no break and falls through to default, so an arriving plane both checks
		// whether it has entered the screen and moves.
		case Arrival:
			checkArrivalToPrepare();
		default:
			movePlane(elapsedTime);
			break;
		case Landing:
			landing(elapsedTime);
			break;
		case Crash:
			crashTexture.setPosition(position.X, position.Y, 0f);
			// Once the explosion animation stops it is frozen, so it stays on its last frame.
			if (crashTexture.isStopped())
				crashTexture.setFrozen(true);
			break;
		}
	}

	private void landing(float elapsedTime)
	{
		adjustMovingDirection(elapsedTime);
		float movement = getSpeed() * elapsedTime;
		updateLandingPosition(movement);
		planeTexture.setPosition(position.X, position.Y,  angle - (float) Math.PI / 2);
		landingAlpha.update(elapsedTime);
		if (landingAlpha.isStoped())
			delete();
	}

	protected void updateLandingPosition(float movement)
	{
		setPosition(getX() + (float) Math.cos(movingDirection) * movement, getY() + (float) Math.sin(movingDirection)
				* movement);
	}

	private void movePlane(float elapsedTime)
	{
		float movement = getSpeed() * elapsedTime;
		// Arriving planes ignore the path and fly straight; the other moving states follow the
		// line.
		if (status.equals(Status.Arrival))
			setPosition(getX() + (float) Math.cos(movingDirection) * movement, getY() + (float) Math.sin(movingDirection)
					* movement);
		else
			trackMove(movement);
		adjustMovingDirection(elapsedTime);
		planeTexture.setPosition(position.X, position.Y, angle - (float) Math.PI / 2);
		warningCircle.setPosition(position.X, position.Y, 0f);
	}

	private void trackMove(float movement)
	{
		// While the line still has path left, the plane is placed at the tracked point and takes
		// its heading.
		if (line.track(movement, trackInfo))
		{
			setPosition(trackInfo.get(0), trackInfo.get(1));
			movingDirection = trackInfo.get(2);
		}
		else
		{
			// Path used up with a port found: switching to Landing recycles line, and the
			// isLanding test below then short-circuits before line is read.
			if (isReadyToLand())
				setLanding(port.angle, port.x, port.y);
			if (!isLanding() && line.isFinished())
			{
				// With no path left, straight flight continues, bouncing if this step would cross
				// a bound.
				BoundGuard boundGuard = tryGetBoundGuard(position.X, position.Y, movingDirection, movement);
				if (null == boundGuard)
					setPosition(getX() + (float) Math.cos(movingDirection) * movement, getY() + (float) Math.sin(movingDirection)
							* movement);
				else
				{
					// Bounce off the screen edges until the remaining movement is used up
					float leftMovement = movement;
					// Example: movement 10 with the right bound 4 away leaves 6, so the plane is
					// placed 6 along the reflected heading from the hit point; a second bound
					// within those 6 repeats the step.
					while (null != boundGuard)
					{
						leftMovement -= boundGuard.doundingDistance;
						setPosition(
								boundGuard.intersect[0] + (float) Math.cos(boundGuard.boundingDirection) * leftMovement,
								boundGuard.intersect[1] + (float) Math.sin(boundGuard.boundingDirection) * leftMovement);
						movingDirection = boundGuard.boundingDirection;
						boundGuard = tryGetBoundGuard(boundGuard.intersect[0], boundGuard.intersect[1],
								boundGuard.boundingDirection, leftMovement);
					}
				}

			}
		}
	}

	private void checkArrivalToPrepare()
	{
		// Strict comparisons: the plane must be wholly past every edge, not on one, before it
		// leaves Arrival.
		if (0 < getX() && getX() < GraphicsManager.getInstance().getScreenWidth() && 0 < getY()
				&& getY() < GraphicsManager.getInstance().getScreenHeight())
			setPrepare();
	}

	public void addPoint(float x, float y, boolean isFinished)
	{
		if (null != line)
		{
			// A finished line means this touch starts a new path.
			if (line.isFinished())
			{
				touchOffsetX = getX() - x;
				touchOffsetY = getY() - y;
				// Starting a drag puts the plane back in Prepare, dropping any earlier
				// ReadyToLand.
				if (!isFinished)
					setPrepare();
			}
			// When line.addPoint returns true, the path is checked against the map; if a port is
			// found the plane becomes ReadyToLand and the path is closed.
			if (line.addPoint(touchOffsetX + x, touchOffsetY + y, isFinished))
			{
				port = Map.isLandable(getType(), line);
				if (null != port)
				{
					setReadyToLand();
					line.finishLine();
				}
				line.convertLines();
			}
		}
	}

	protected void adjustMovingDirection(float elpasedTime)
	{
		// gap is the turn still needed, wrapped by constrainPi; turning by twice the gap per unit
		// of time eases the angle toward movingDirection, for example a gap of 0.5 rad over 0.1
		// turns 0.1 rad.
		float gap = MathUtils.constrainPi(movingDirection - angle);
		float adjustDelta = elpasedTime * gap * 2;
		setAngle(angle + adjustDelta);
	}

	private BoundGuard tryGetBoundGuard(float x, float y, float direction, float movement)
	{
		// Quadrant of the heading in quarter turns, with y growing downward: zone 0 heads right
		// and down, 1 left and down, 2 left and up, 3 right and up (for example 2.0 rad gives
		// 1.27, zone 1). Only the two bounds that heading can reach are tested, and any other zone
		// returns null.
		int angleZone = (int) (MathUtils.constrain2Pi(direction) / ((float) Math.PI / 2));
		BoundGuard boundGuard = null;
		switch (angleZone)
		{
		case 0:
			boundGuard = isBoundGuardNeeded(rightBoundGuard, bottomBoundGuard, x, y, direction, movement);
			break;
		case 1:
			boundGuard = isBoundGuardNeeded(leftBoundGuard, bottomBoundGuard, x, y, direction, movement);
			break;
		case 2:
			boundGuard = isBoundGuardNeeded(leftBoundGuard, topBoundGuard, x, y, direction, movement);
			break;
		case 3:
			boundGuard = isBoundGuardNeeded(rightBoundGuard, topBoundGuard, x, y, direction, movement);
			break;
		default:
			break;
		}
		return boundGuard;
	}

	private BoundGuard isBoundGuardNeeded(BoundGuard guard1, BoundGuard guard2, float x, float y, float direction,
			float movement)
	{
		line1[0] = x;
		line1[1] = y;
		// A 10-unit segment along the heading supplies the ray direction for the intersection
		// tests.
		line1[2] = (float) Math.cos(direction) * 10 + x;
		line1[3] = (float) Math.sin(direction) * 10 + y;
		float dis1 = guard1.getBoundingDistance(x, y, direction);
		float dis2 = guard2.getBoundingDistance(x, y, direction);
		// Returns the nearer bound when either one is reachable within this step's movement,
		// otherwise null.
		return (dis1 <= movement || dis2 <= movement) ? (dis1 < dis2 ? guard1 : guard2) : null;
	}

	/**
	 * Returns -1 beyond the larger radius, 0 inside the smaller one, and otherwise the squared
	 * distance; for example, a touch 100 away on a screen 1000 high returns 10000.
	 */
	public float hitTest(int x, int y)
	{
		float lengthSquare = MathUtils.lengthSquare(x - position.X, y - position.Y);
		return lengthSquare > hitTestRadiusSquareMax ? -1 : lengthSquare < hitTestRadiusSquareMin ? 0 : lengthSquare;
	}

	/**
	 * Each guard keeps its last result in its fields (the distance to its bound along line1, the
	 * hit point and the reflected heading), and trackMove reads them after the guard is returned.
	 */
	private static abstract class BoundGuard
	{
		public float doundingDistance;
		public float[] intersect = new float[2];
		public float boundingDirection;

		public abstract float getBoundingDistance(float x, float y, float direction);
	}

	private static class LeftBoundGuard extends BoundGuard
	{
		public float getBoundingDistance(float x, float y, float direction)
		{
			MathUtils.intersectOfLines(line1, boundLeftLine, intersect);
			doundingDistance = MathUtils.length(x - intersect[0], y - intersect[1]);
			boundingDirection = MathUtils.reflectAngle(direction, 0);
			return doundingDistance;
		}
	}

	private static class RightBoundGuard extends BoundGuard
	{
		public float getBoundingDistance(float x, float y, float direction)
		{
			MathUtils.intersectOfLines(line1, boundRightLine, intersect);
			doundingDistance = MathUtils.length(x - intersect[0], y - intersect[1]);
			boundingDirection = MathUtils.reflectAngle(direction, (float) Math.PI);
			return doundingDistance;
		}
	}

	private static class TopBoundGuard extends BoundGuard
	{
		public float getBoundingDistance(float x, float y, float direction)
		{
			MathUtils.intersectOfLines(line1, boundTopLine, intersect);
			doundingDistance = MathUtils.length(x - intersect[0], y - intersect[1]);
			boundingDirection = MathUtils.reflectAngle(direction, (float) Math.PI / 2);
			return doundingDistance;
		}
	}

	private static class BottomBoundGuard extends BoundGuard
	{
		public float getBoundingDistance(float x, float y, float direction)
		{
			MathUtils.intersectOfLines(line1, boundBottomLine, intersect);
			doundingDistance = MathUtils.length(x - intersect[0], y - intersect[1]);
			boundingDirection = MathUtils.reflectAngle(direction, -(float) Math.PI / 2);
			return doundingDistance;
		}
	}

	/**
	 * Subclasses may override this to enlarge both the particle and the glow, which are sized at
	 * getTextureSize times this value.
	 */
	public float getGlowScale()
	{
		return 1.0f;
	}

	public abstract float getTextureSize();

	public abstract float getWarningRadius();

	public abstract float getCrashRadius();

	public float getSpeed()
	{
		return basicSpeed * speedScale;
	}

	public Type getType()
	{
		return type;
	}
}
