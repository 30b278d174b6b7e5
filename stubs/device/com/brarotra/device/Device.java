// Stand-in for the phone: runs the game under Robolectric and plays its GL thread, touch screen, keys and activities.
package com.brarotra.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.brarotra.flightcontrol.entities.Plane;
import com.brarotra.flightcontrol.game.GameManager;
import com.brarotra.flightcontrol.maps.MapScript;
import com.brarotra.flightcontrol.sound.SoundManager;
import com.brarotra.flightdirector.MainActivity;
import com.brarotra.flightdirector.R;
import com.brarotra.framework.GLScreenViewBase;
import com.brarotra.framework.entities.EntityManager;
import com.brarotra.framework.entities.Entity;
import com.brarotra.framework.sounds.SoundManagerBase;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Stand-in for the phone that runs the game here, under Robolectric. It plays the GL thread (a
 * GL10 that draws nothing, one frame every 1/30 s on a landscape 800x480 screen), the touch
 * screen and keys, and the activity stack; it prints what the screen shows. Nothing here decides
 * a game result: the game's own code computes all it prints.
 */
public class Device
{
	public static final int WIDTH = 800, HEIGHT = 480;
	private static final long FRAME_MILLIS = 1000 / 30;

	private final LinkedList<ActivityController<? extends Activity>> stack = new LinkedList<ActivityController<? extends Activity>>();
	private final GL10 gl = (GL10)Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] {GL10.class, GL11.class, GL11Ext.class},
			new InvocationHandler()
			{
				@Override
				public Object invoke(Object proxy, Method method, Object[] args)
				{
					Class<?> type = method.getReturnType();
					if (type == boolean.class)
						return false;
					return type == int.class ? (Object)0 : null;
				}
			});
	private final PrintStream out;
	private MainActivity game;
	private long downTime;

	public Device(PrintStream out)
	{
		this.out = out;
	}

	/**
	 * Starts the game from its launcher activity, with an SD card in the phone or not.
	 */
	public Device start(boolean hasSDCard)
	{
		RuntimeEnvironment.setQualifiers("w" + WIDTH + "dp-h" + HEIGHT + "dp-land-mdpi");
		ShadowEnvironment.setExternalStorageState(hasSDCard ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		game = controller.get();
		stack.push(controller);
		createSurface();
		return this;
	}

	private void createSurface()
	{
		GLScreenViewBase view = game.getGameView();
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, WIDTH, HEIGHT);
		idle();
	}

	public Activity front()
	{
		return stack.peek().get();
	}

	public MainActivity getGame()
	{
		return game;
	}

	/**
	 * Runs what the main thread has due. A phone's clock goes on while that thread works; here
	 * it goes on a millisecond every ten tasks, so that a task that posts itself again at once,
	 * such as the gallery's scroll, comes to its end.
	 */
	private void idle()
	{
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int tasks = 1; !looper.isIdle(); ++tasks)
		{
			looper.runOneTask();
			if (tasks % 10 == 0)
				ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		}
		followActivities();
	}

	/**
	 * An activity that was started comes to the front; one that finished goes, and the one below
	 * resumes.
	 */
	private void followActivities()
	{
		Intent intent = shadowOf(front()).getNextStartedActivity();
		if (intent != null)
		{
			if (intent.getComponent() == null)
				out.println("opened " + intent.getData());
			else
			{
				stack.peek().pause().stop();
				try
				{
					stack.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
				}
				catch (ClassNotFoundException e)
				{
					throw new IllegalStateException(e);
				}
			}
			idle();
		}
		else if (front().isFinishing() && stack.size() > 1)
		{
			stack.pop().pause().stop().destroy();
			stack.peek().restart().start().resume();
			if (front() == game)
				createSurface();
			idle();
		}
	}

	/**
	 * Runs frames, each 1/30 s later than the last. The game screen's frames run at once; over
	 * the other screens, which wait for the network, each frame also waits 1/30 s.
	 */
	public void frames(int count)
	{
		for (int i = 0; i < count; ++i)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
			if (front() == game)
				game.getGameView().onDrawFrame(gl);
			else
				try
				{
					Thread.sleep(FRAME_MILLIS);
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
				}
			idle();
		}
	}

	public void touch(int action, int x, int y)
	{
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		front().getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	/**
	 * Drags a finger in steps, one frame each.
	 */
	public void drag(int x1, int y1, int x2, int y2, int steps)
	{
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= steps; ++i)
		{
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(1);
	}

	public void key(int keyCode)
	{
		front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	public View find(String idName)
	{
		int id = front().getResources().getIdentifier(idName, "id", front().getPackageName());
		if (id == 0)
			id = front().getResources().getIdentifier(idName, "id", "android");
		Dialog dialog = openDialog();
		View view = dialog != null ? dialog.findViewById(id) : null;
		return view != null ? view : findShown(front().getWindow().getDecorView(), id, front().findViewById(id));
	}

	/**
	 * The first view with the id that is on the screen, else the one given.
	 */
	private static View findShown(View view, int id, View otherwise)
	{
		if (view.getId() == id && view.isShown())
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup)view).getChildCount(); ++i)
		{
			View found = findShown(((ViewGroup)view).getChildAt(i), id, null);
			if (found != null)
				return found;
		}
		return otherwise;
	}

	public void click(String idName)
	{
		find(idName).performClick();
		idle();
	}

	public void type(String idName, String text)
	{
		((TextView)find(idName)).setText(text);
		idle();
	}

	public Dialog openDialog()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/**
	 * Presses a button of the open dialog: positive, negative or neutral.
	 */
	public void answer(String button)
	{
		int which = "negative".equals(button) ? AlertDialog.BUTTON_NEGATIVE : "neutral".equals(button) ? AlertDialog.BUTTON_NEUTRAL : AlertDialog.BUTTON_POSITIVE;
		((AlertDialog)openDialog()).getButton(which).performClick();
		idle();
	}

	public void show()
	{
		out.println("screen: " + front().getClass().getSimpleName());
		showViews(front().getWindow().getDecorView(), "  ");
		Dialog dialog = openDialog();
		if (dialog != null)
		{
			out.println("dialog:" + (dialog instanceof AlertDialog ? " " + shadowOf((AlertDialog)dialog).getMessage() : ""));
			showViews(dialog.getWindow().getDecorView(), "  ");
		}
		if (front() == game && GameManager.getInstance().getMode() != GameManager.Mode.MainMenu)
		{
			out.println("game: " + GameManager.getInstance().getMode() + " " + GameManager.getInstance().getScoreInfo());
			for (MapScript.Item port : GameManager.getInstance().getMapScripts()[currentLevel()].getPorts())
				out.printf("  %s port at %d,%d facing %d degrees%n", port.type, (int)port.x, (int)port.y, Math.round(Math.toDegrees(port.angle)));
			for (int id = 1; id <= 200; ++id)
			{
				Entity entity = EntityManager.getInstance().getEntityFromID(id);
				if (entity instanceof Plane)
				{
					Plane plane = (Plane)entity;
					String state = plane.isCrashed() ? "crashed" : plane.isLanding() ? "landing" : plane.isReadyToLand() ? "ready to land"
							: plane.isArrival() ? "arriving" : plane.isWarning() ? "warning" : "flying";
					out.printf("  %s at %d,%d %s%n", plane.getClass().getSimpleName(), (int)plane.getX(), (int)plane.getY(), state);
				}
			}
		}
		showSounds();
	}

	/**
	 * The level being played, whose map picture shows its ports.
	 */
	private static int currentLevel()
	{
		return (Integer)field(GameManager.class, "currentLevelIndex", GameManager.getInstance());
	}

	/**
	 * Names the sounds played since the last show by their res/raw names.
	 */
	private void showSounds()
	{
		SoundPool soundPool = (SoundPool)field(SoundManagerBase.class, "soundPool", SoundManager.getInstance());
		if (soundPool == null)
			return;
		for (Field sound : R.raw.class.getFields())
			if (!shadowOf(soundPool).getResourcePlaybacks((Integer)field(R.raw.class, sound.getName(), null)).isEmpty())
				out.println("sound: " + sound.getName());
		shadowOf(soundPool).clearPlayed();
	}

	private static Object field(Class<?> type, String name, Object of)
	{
		try
		{
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(of);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Prints each shown view with an id of the game's, with its text, and the text of each shown
	 * TextView with no id; a table row's cells go on one line.
	 */
	private void showViews(View view, String indent)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		String text = view instanceof TextView ? ((TextView)view).getText().toString() : "";
		if (view.getId() > 0 && view.getId() >>> 24 == 0x7f)
			out.println(indent + view.getResources().getResourceEntryName(view.getId()) + (text.isEmpty() ? "" : ": " + text));
		else if (view.getId() == View.NO_ID && !text.isEmpty())
			out.println(indent + text);
		if (view instanceof TableRow)
		{
			String cells = "";
			for (int i = 0; i < ((TableRow)view).getChildCount(); ++i)
				cells += ((TextView)((TableRow)view).getChildAt(i)).getText() + " ";
			out.println(indent + cells.trim());
		}
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); ++i)
				showViews(((ViewGroup)view).getChildAt(i), indent);
	}

	/**
	 * Carries out one typed command; false at quit.
	 */
	public boolean command(String line)
	{
		String[] words = line.trim().split("\\s+", 3);
		String[] args = words.length > 1 ? line.trim().split("\\s+") : new String[0];
		switch (words[0])
		{
		case "frames": frames(Integer.parseInt(words[1])); break;
		case "down": touch(MotionEvent.ACTION_DOWN, Integer.parseInt(args[1]), Integer.parseInt(args[2])); break;
		case "move": touch(MotionEvent.ACTION_MOVE, Integer.parseInt(args[1]), Integer.parseInt(args[2])); break;
		case "up": touch(MotionEvent.ACTION_UP, Integer.parseInt(args[1]), Integer.parseInt(args[2])); break;
		case "drag": drag(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]),
				args.length > 5 ? Integer.parseInt(args[5]) : 10); break;
		case "menu": key(KeyEvent.KEYCODE_MENU); break;
		case "back": key(KeyEvent.KEYCODE_BACK); break;
		case "click": click(words[1]); break;
		case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
		case "dialog": answer(words[1]); break;
		case "show": show(); break;
		case "quit": return false;
		case "": case "#": break;
		default: out.println("commands: frames N | down X Y | move X Y | up X Y | drag X1 Y1 X2 Y2 [STEPS] | menu | back | click ID"
				+ " | type ID TEXT | dialog positive|negative|neutral | show | quit");
		}
		return true;
	}

	/**
	 * Runs the commands of the file named by the system property "commands", else those typed
	 * on standard input, in one Robolectric session.
	 */
	@RunWith(RobolectricTestRunner.class)
	public static class Session
	{
		@Test
		public void run() throws Exception
		{
			Device device = new Device(System.out).start(!"false".equals(System.getProperty("sdcard")));
			device.show();
			String commands = System.getProperty("commands", "");
			BufferedReader input = new BufferedReader(new InputStreamReader(commands.isEmpty() ? System.in : new FileInputStream(commands), "UTF-8"));
			String line;
			while ((line = input.readLine()) != null)
			{
				if (line.startsWith("#"))
					continue;
				System.out.println("> " + line);
				try
				{
					if (!device.command(line))
						break;
				}
				catch (RuntimeException e)
				{
					System.out.println("cannot: " + e);
				}
			}
		}
	}

	public static void main(String[] args)
	{
		JUnitCore junit = new JUnitCore();
		junit.addListener(new TextListener(System.err));
		System.exit(junit.run(Session.class).wasSuccessful() ? 0 : 1);
	}
}
