/*
 * Drives the whole game in Robolectric through a Device: each test starts at the main menu, clicks
 * views by id name, sends keys and touches, steps frames, and then checks the mode, view
 * visibility, shown text and score. Plane tests put planes in by hand with arrive, draw a path
 * with drag, and step frames with flyUntilGone until no plane is left. GameManager,
 * PlaneManipulator, SoundManager and ScoreManager are singletons that outlive a test, so the mode
 * is reset to MainMenu before each new Device starts. What the Device prints is caught in a buffer
 * that tests search for expected lines.
 */
package com.brarotra.flightcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brarotra.device.Device;
import com.brarotra.flightcontrol.activities.LevelSelectorActivity;
import com.brarotra.flightcontrol.activities.TutorialActivity;
import com.brarotra.flightcontrol.entities.Plane;
import com.brarotra.flightcontrol.entities.PlaneGenerator;
import com.brarotra.flightcontrol.entities.SeaPlane;
import com.brarotra.flightcontrol.entities.SmallHelicopter;
import com.brarotra.flightcontrol.entities.SmallPlane;
import com.brarotra.flightcontrol.game.GameManager;
import com.brarotra.flightcontrol.score.ScoreManager;
import com.brarotra.flightcontrol.sound.SoundManager;
import com.brarotra.flightdirector.MainActivity;
import com.brarotra.flightdirector.R;
import com.brarotra.manipulation.PlaneManipulator;

import java.io.PrintStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	// Map 1 on the 800x480 screen: the runway at (281, 239) facing right, the sea lane at
	// (625, 365) facing left, the helipad at (594, 126).
	private Device device;
	/**
	 * JUnit builds a new GameTest for each test, so this buffer starts empty each time; it is
	 * never cleared, so a contains check matches anything printed earlier in the same test.
	 */
	private final ByteArrayOutputStream shown = new ByteArrayOutputStream();

	@Before
	public void startAtMainMenu()
	{
		// Set before the device starts because a test can end in Playing, Paused or GameOver, and
		// the singleton would carry that mode into the next test.
		GameManager.getInstance().setMode(GameManager.Mode.MainMenu);
		// True is the usual start; the SD card test starts with false and expects a notice dialog
		// instead.
		device = new Device(new PrintStream(shown)).start(true);
	}

	private void startLevel()
	{
		// A caller may already be in the level selector, as the record test is after picking a
		// difficulty, so playgame_button is clicked only from the main menu.
		if (!(device.front() instanceof LevelSelectorActivity))
		{
			device.click("playgame_button");
			device.frames(1);
		}
		assertTrue(device.front() instanceof LevelSelectorActivity);
		// Starts whichever map the gallery has selected, which is map 1 unless the test moved the
		// gallery first.
		device.click("image1");
		// Called after the map is chosen and before the level's first frame runs.
		PlaneGenerator.getInstance().setGenerateThreshold(1000);
		device.frames(1);
	}

	/**
	 * A plane that has come in at (x, y) heading right, as the generator brings one.
	 */
	private Plane arrive(Plane plane, int x, int y)
	{
		// Heading 0 points right, the way the map's runway faces.
		plane.setArrival(x, y, 0);
		plane.setPosition(x, y);
		PlaneManipulator.getInstance().addPlane(plane);
		// Two frames run before returning, so the plane has already been updated: isArrival is
		// false right after this call.
		device.frames(2);
		return plane;
	}

	private void flyUntilGone(Plane plane)
	{
		// Stops as soon as the manipulator holds no planes, or after 600 frames so that a plane
		// that never lands cannot hang the test; callers then read the score to tell whether it
		// landed.
		for (int i = 0; i < 600 && PlaneManipulator.getInstance().getPlaneCount() > 0; ++i)
			device.frames(1);
	}

	@Test
	public void startsAtTheMainMenuAndStartsTheChosenLevel()
	{
		assertEquals(View.VISIBLE, device.find("mainmenuview").getVisibility());
		device.click("moregames_button");
		// Clicking more games only prints what it opened, and the printed line is what gets
		// checked.
		assertTrue(shown.toString().contains("opened https://games.example/more"));
		device.click("playgame_button");
		device.frames(1);
		// The selector's gallery lists seven maps, with the first one selected on entry.
		assertEquals(7, ((android.widget.Gallery)device.find("gallery1")).getAdapter().getCount());
		assertEquals("Green Valley", ((TextView)device.find("textimage_text")).getText().toString());
		startLevel();
		assertTrue(device.front() instanceof MainActivity);
		assertEquals(GameManager.Mode.Playing, GameManager.getInstance().getMode());
		assertEquals("SCORE:0", GameManager.getInstance().getScoreInfo());
		assertEquals(View.GONE, device.find("mainmenuview").getVisibility());
	}

	@Test
	public void aMapTappedInTheGalleryIsTheOneThatStarts()
	{
		device.click("playgame_button");
		device.frames(1);
		// A tap on the right side of the gallery moves its selection to another map; the 30 frames
		// let it settle before the level starts.
		device.touch(android.view.MotionEvent.ACTION_DOWN, 640, 50);
		device.touch(android.view.MotionEvent.ACTION_UP, 640, 50);
		device.frames(30);
		startLevel();
		device.show();
		// show prints the level's ports; a land port at 187,280 is not map 1's runway at 281,239,
		// so the map that started is the tapped one.
		assertTrue(shown.toString().contains("Land port at 187,280"));
	}

	@Test
	public void leavingTheLevelSelectorWithoutAMapBringsBackTheMainMenu()
	{
		device.click("playgame_button");
		device.frames(1);
		device.click("back_button");
		device.frames(2);
		assertTrue(device.front() instanceof MainActivity);
		assertEquals(View.VISIBLE, device.find("mainmenuview").getVisibility());
	}

	@Test
	public void timeInTheLevelSelectorIsNoStepOfTheLevel()
	{
		device.click("playgame_button");
		// 150 frames pass in the selector, yet one frame after the level starts there are still no
		// planes, so time spent in the selector did not advance the level.
		device.frames(150);
		device.click("image1");
		device.frames(1);
		assertEquals(0, PlaneManipulator.getInstance().getPlaneCount());
	}

	@Test
	public void aPlaneWithNoPathFliesStraightAndBouncesOffTheEdges()
	{
		startLevel();
		Plane plane = arrive(new SmallPlane(), 700, 100);
		assertFalse(plane.isArrival());
		float y = plane.getY();
		device.frames(30);
		// With no path the plane keeps its row, to within half a pixel.
		assertEquals(y, plane.getY(), 0.5f);
		assertTrue(plane.getX() > 700);
		device.frames(120);
		// After 120 more frames it has turned back before reaching x 780.
		assertTrue("bounced back from the right edge", plane.getX() < 780);
		assertTrue(plane.getX() > 0 && plane.getY() > 0 && plane.getY() < 480);
	}

	@Test
	public void aPathToItsRunwayLandsThePlaneForAPoint()
	{
		startLevel();
		// Placed on the runway's row to its left, so a straight drag reaches the runway heading
		// the way it faces.
		Plane plane = arrive(new SmallPlane(), 120, 239);
		device.drag(120, 239, 281, 239, 10);
		assertTrue(plane.isReadyToLand());
		flyUntilGone(plane);
		assertEquals("SCORE:1", GameManager.getInstance().getScoreInfo());
	}

	@Test
	public void aRecordShowsOnGameOverAndInTheLevelSelectorAtItsDifficulty()
	{
		device.click("playgame_button");
		device.frames(1);
		// Records are kept per difficulty, so this game counts at hard.
		device.click("hard");
		startLevel();
		Plane plane = arrive(new SmallPlane(), 120, 239);
		device.drag(120, 239, 281, 239, 10);
		flyUntilGone(plane);
		// Two planes 5 pixels apart collide and end the game once the next frames run.
		arrive(new SmallPlane(), 400, 400);
		arrive(new SmallPlane(), 405, 400);
		device.frames(2);
		assertEquals(View.VISIBLE, device.find("con_text").getVisibility());
		// The landing made 1 a new record at hard, so the congratulation text shows that score.
		assertEquals("恭喜！新纪录：1", ((TextView)device.find("con_text")).getText().toString());
		device.click("quit_button");
		device.frames(1);
		device.click("playgame_button");
		device.frames(1);
		// Back in the selector, the score text shows the hard record; easy keeps its own record,
		// still 0.
		assertEquals("得分: 1", ((TextView)device.find("scoreText")).getText().toString());
		device.click("easy");
		assertEquals("得分: 0", ((TextView)device.find("scoreText")).getText().toString());
	}

	@Test
	public void aPathToAnotherKindOfPortOrAgainstTheRunwayDoesNotLand()
	{
		startLevel();
		// A sea plane's port is the sea lane, so a path to the runway does not make it ready to
		// land.
		Plane seaPlane = arrive(new SeaPlane(), 120, 239);
		device.drag(120, 239, 281, 239, 10);
		assertFalse(seaPlane.isReadyToLand());
		Plane plane = arrive(new SmallPlane(), 420, 300);
		// This path runs leftward into a runway that faces right.
		device.drag(420, 300, 281, 239, 10);
		assertFalse("the runway faces right", plane.isReadyToLand());
		// Sixty frames give both planes time to reach the runway, and neither scores.
		device.frames(60);
		assertEquals("SCORE:0", GameManager.getInstance().getScoreInfo());
	}

	@Test
	public void aHelicopterLandsOnAHelipad()
	{
		startLevel();
		Plane helicopter = arrive(new SmallHelicopter(), 450, 300);
		device.drag(450, 300, 594, 126, 12);
		assertTrue(helicopter.isReadyToLand());
		flyUntilGone(helicopter);
		assertEquals("SCORE:1", GameManager.getInstance().getScoreInfo());
	}

	@Test
	public void aCrashEndsTheGameAndTryAgainRestartsTheLevel()
	{
		startLevel();
		Plane first = arrive(new SmallPlane(), 400, 400);
		Plane second = arrive(new SmallPlane(), 405, 400);
		// Planes 5 pixels apart have crashed within these frames, and the crash alone ends the
		// game.
		device.frames(2);
		assertTrue(first.isCrashed() && second.isCrashed());
		assertEquals(GameManager.Mode.GameOver, GameManager.getInstance().getMode());
		assertEquals(View.VISIBLE, device.find("gameover_view").getVisibility());
		assertEquals("SCORE:0", ((TextView)device.find("record_text")).getText().toString());
		// No new record was made, so the congratulation text stays hidden.
		assertEquals(View.GONE, device.find("con_text").getVisibility());
		device.click("restart_button");
		device.frames(2);
		assertEquals(GameManager.Mode.Playing, GameManager.getInstance().getMode());
		// Restart removes the crashed planes and plays the same level again.
		assertEquals(0, PlaneManipulator.getInstance().getPlaneCount());
		assertEquals(View.GONE, device.find("gameover_view").getVisibility());
	}

	@Test
	public void theMenuKeyAndTheMenuButtonPauseAndTheMenuRestartsOrQuits()
	{
		startLevel();
		// The menu key toggles pause: the first press pauses and shows the in-game menu, and the
		// second resumes.
		device.key(KeyEvent.KEYCODE_MENU);
		device.frames(1);
		assertEquals(GameManager.Mode.Paused, GameManager.getInstance().getMode());
		assertEquals(View.VISIBLE, device.find("ingamemenu_view").getVisibility());
		device.key(KeyEvent.KEYCODE_MENU);
		device.frames(1);
		assertEquals(GameManager.Mode.Playing, GameManager.getInstance().getMode());

		// The on-screen menu button sits near the top right corner; 15 frames let the touch take
		// effect.
		device.touch(android.view.MotionEvent.ACTION_DOWN, 776, 24);
		device.touch(android.view.MotionEvent.ACTION_UP, 776, 24);
		device.frames(15);
		assertEquals(GameManager.Mode.Paused, GameManager.getInstance().getMode());
		device.click("restart_button");
		device.frames(1);
		assertEquals(GameManager.Mode.Playing, GameManager.getInstance().getMode());

		device.key(KeyEvent.KEYCODE_MENU);
		device.frames(1);
		device.click("quit_button");
		device.frames(1);
		assertEquals(GameManager.Mode.MainMenu, GameManager.getInstance().getMode());
		assertEquals(View.VISIBLE, device.find("mainmenuview").getVisibility());
	}

	@Test
	public void theTutorialOpensAndCloses()
	{
		device.click("tutorial_button");
		device.frames(1);
		assertTrue(device.front() instanceof TutorialActivity);
		device.click("tutorial");
		assertTrue(device.front() instanceof MainActivity);
	}

	@Test
	public void soundOffMutesTheGameAndIsRemembered() throws InterruptedException
	{
		// soundon is the button shown while sound is on; clicking it mutes the game and swaps in
		// soundoff.
		device.click("soundon");
		device.frames(1);
		assertTrue(SoundManager.getInstance().isMute());
		assertEquals(View.VISIBLE, device.find("soundoff").getVisibility());
		startLevel();
		// Plays recorded before this point are cleared, so only the arrival sound is judged.
		shadowOf(soundPool()).clearPlayed();
		arrive(new SmallPlane(), 120, 239);
		assertFalse(shadowOf(soundPool()).wasResourcePlayed(R.raw.arrive));
		// Mute is stored in the Configuration preferences under SoundConfig, which is how it is
		// remembered.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Configuration", 0).getBoolean("SoundConfig", false));
		device.key(KeyEvent.KEYCODE_MENU);
		// Unmutes from the in-game menu; the second menu key press resumes play.
		device.click("soundoff_button");
		device.frames(1);
		assertFalse(SoundManager.getInstance().isMute());
		device.key(KeyEvent.KEYCODE_MENU);
		// A sound plays again only 500 ms of real time after it last played.
		Thread.sleep(600);
		// A second plane 100 pixels below the first, so that the two stay apart.
		arrive(new SmallPlane(), 120, 339);
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.arrive));

		// A random set of one sound plays it again once the gap has passed.
		SoundManager.RandomSounds onlyOne = SoundManager.getInstance().new RandomSounds(new int[] {R.raw.warn}, 0, 1);
		shadowOf(soundPool()).clearPlayed();
		onlyOne.play();
		Thread.sleep(2);
		onlyOne.play();
		// Both plays are heard even though they are only 2 ms apart.
		assertEquals(2, shadowOf(soundPool()).getResourcePlaybacks(R.raw.warn).size());
	}

	private static android.media.SoundPool soundPool()
	{
		try
		{
			// soundPool is private to SoundManagerBase, so it is read by reflection from the
			// SoundManager singleton; the Robolectric shadow of that pool records which sounds
			// played.
			Field field = com.brarotra.framework.sounds.SoundManagerBase.class.getDeclaredField("soundPool");
			field.setAccessible(true);
			return (android.media.SoundPool)field.get(SoundManager.getInstance());
		}
		catch (ReflectiveOperationException e)
		{
			// A reflection failure becomes an assertion error, so callers need no checked
			// exception.
			throw new AssertionError(e);
		}
	}

	@Test
	public void withNoSDCardTheNoticeShowsAndScoresStillSave()
	{
		// A device started without an SD card replaces the one from setup, and its output is
		// discarded.
		device = new Device(new PrintStream(new ByteArrayOutputStream())).start(false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		// One more than the stored best on map 2 is always a new record.
		ScoreManager.getInstance().updateScore(2, ScoreManager.getInstance().getScore(2) + 1);
		assertTrue(ScoreManager.getInstance().isMadeNewRecord());
		// With no card, scores are saved to ScoreFile in the app's files directory.
		assertTrue(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "ScoreFile").isFile());
	}

	@Test
	public void everyResourceIdTheCodeNamesResolvesToItsOwnResource() throws IllegalAccessException
	{
		android.content.res.Resources resources = device.getGame().getResources();
		for (Class<?> type : R.class.getClasses())
		{
			// styleable holds attribute arrays and indexes rather than ids; attr is skipped as
			// well.
			if (type == R.styleable.class || type == R.attr.class)
				continue;
			for (Field field : type.getFields())
				assertEquals(type.getSimpleName() + "/" + field.getName(), resources.getResourceEntryName(field.getInt(null)), field.getName());
		}
	}
}
