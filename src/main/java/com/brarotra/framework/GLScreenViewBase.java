/*
 * Abstract GL surface that serves as its own renderer. Building it records the activity and game
 * folder, then installs itself as renderer. On surface creation it uploads every drawable resource
 * as a texture and registers atlas regions with the native library. On each size change it sets up
 * a pixel projection and initiates the game again. Each frame flushes queued input, dispatches
 * events, updates the game and entities unless paused, then draws. Touches and keys arrive on the
 * UI thread and are only queued there.
 */
package com.brarotra.framework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brarotra.framework.entities.EntityManager;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.touch.TouchManager;
import com.brarotra.framework.ui.UIUtility;
import com.brarotra.framework.utilities.SDUtility;
import com.brarotra.ndk.JNILibrary;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's screen and its own renderer: it loads the textures, runs the frame and queues the
 * touches and keys it gets for the frame.
 */
public abstract class GLScreenViewBase extends GLSurfaceView implements GLSurfaceView.Renderer
{
	private long lastFrameTime;

	public GLScreenViewBase(Context context)
	{
		super(context);
		initiate(context);
	}

	public GLScreenViewBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initiate(context);
	}

	private void initiate(Context context)
	{
		// The cast requires an activity context; any other context throws ClassCastException here.
		UIUtility.setMainActivity((Activity)context);
		SDUtility.setGameFolderName(getGameFolderName());
		setFocusable(true);
		setFocusableInTouchMode(true);
		// setRenderer starts the rendering thread, so the activity and folder are set before any
		// renderer callback can run.
		setRenderer(this);
	}

	protected abstract void initiateInternal(int width, int height);

	protected abstract boolean isPaused();

	protected abstract void onUpdateInternal(float elapsedTime);

	protected abstract void pushAnimationInfos();

	/**
	 * Both classes are read by reflection in onSurfaceCreated, each public field holding a
	 * resource id.
	 */
	protected abstract Class getArrayClass();

	protected abstract Class getDrawableClass();

	protected abstract String getGameFolderName();

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// Standard alpha blending: the new pixel is weighted by its alpha, the existing one by one
		// minus that alpha.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		try
		{
			// Every drawable field is tried; resources that do not decode to a bitmap are skipped
			// inside loadTexture.
			for (Field field : getDrawableClass().getFields())
				loadTexture(gl, field.getInt(null));
			for (Field field : getArrayClass().getFields())
			{
				// The texture name is the field name up to the first underscore, e.g. a field
				// plane_left belongs to drawable plane; a name without an underscore makes indexOf
				// return -1 and substring throws.
				String textureName = field.getName().substring(0, field.getName().indexOf('_'));
				// The array needs at least four values, passed on in order as the region; fewer
				// would throw an index exception.
				int[] rect = getResources().getIntArray(field.getInt(null));
				JNILibrary.addAltas(field.getInt(null), getDrawableClass().getField(textureName).getInt(null), rect[0], rect[1], rect[2], rect[3]);
			}
		}
		catch (ReflectiveOperationException e)
		{
			// Reflection failures are rethrown unchecked, so surface creation fails instead of
			// continuing.
			throw new IllegalStateException(e);
		}
		// Runs only after every texture and atlas region above has been registered.
		pushAnimationInfos();
	}

	/**
	 * Hands a bitmap drawable to GL and its size to the native side; other drawables are skipped.
	 */
	private void loadTexture(GL10 gl, int resourceId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the file's pixel size instead of scaling the bitmap to the screen density.
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId, options);
		if (bitmap == null)
			return;
		// Direct buffer sized to every byte of the bitmap, so GL can read it outside the Java
		// heap.
		ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
		bitmap.copyPixelsToBuffer(pixels);
		// copyPixelsToBuffer leaves the position at the end, so it is reset for GL to read from
		// the start.
		pixels.position(0);
		int[] textureIds = new int[1];
		gl.glGenTextures(1, textureIds, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// The buffer is read as four bytes per pixel in RGBA order at the bitmap's full size.
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
		// Registers the GL texture name and size under the resource id, which the atlas calls also
		// use.
		JNILibrary.addTexture(resourceId, textureIds[0], bitmap.getWidth(), bitmap.getHeight());
		// The pixels now live in GL, so the Java bitmap is freed at once.
		bitmap.recycle();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Bottom and top are swapped so y grows downward from the top left, the same as touch
		// coordinates.
		gl.glOrthof(0, width, height, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		GraphicsManager.getInstance().setScreenSize(width, height);
		UIUtility.setDisplayWidth(width);
		// The surface comes back after time away: the game is initiated again and the time away
		// is no step.
		lastFrameTime = 0;
		initiateInternal(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		long now = SystemClock.uptimeMillis();
		// e.g. frames at 1000 ms and 1016 ms give 0.016 seconds; a frame right after a reset gets
		// 0.
		float elapsedTime = lastFrameTime == 0 ? 0 : (now - lastFrameTime) / 1000f;
		lastFrameTime = now;

		// Input queued on the UI thread is handled here on the GL thread, before events and
		// updates.
		TouchManager.getInstace().flush();
		EventManager.getInstance().dispatchEvents();
		// While paused, events are still dispatched and the scene is still drawn; only game and
		// entity updates stop.
		if (!isPaused())
		{
			onUpdateInternal(elapsedTime);
			EntityManager.getInstance().update(elapsedTime);
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		GraphicsManager.getInstance().render(gl, elapsedTime);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Coordinates are truncated to whole pixels; the event is always reported as consumed.
		TouchManager.getInstace().queueTouch(event.getAction(), (int)event.getX(), (int)event.getY(), event.getEventTime());
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		TouchManager.getInstace().queueKey(keyCode);
		// Every key is queued; menu counts as consumed, and other keys also get the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
	}
}
