/*
 * Checks the online high-score board against a local ScoreServer set up as the HTTP proxy, and
 * checks that best scores are kept on the card. Setup starts the server on a free port, points the
 * proxy properties at it, resets the game mode and starts a Device. It then puts a fresh
 * ScoreStorage into the ScoreManager singleton and sends another player's scores, so each board
 * begins with one known row. Replies arrive through the main looper, so waitFor polls a condition
 * while idling the looper, and board and row read the table that ScoreActivity fills.
 */
package com.brarotra.flightcontrol.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Gallery;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brarotra.device.Device;
import com.brarotra.flightcontrol.activities.ScoreActivity;
import com.brarotra.flightcontrol.game.FlightControlSDUtility;
import com.brarotra.flightcontrol.game.GameManager;
import com.brarotra.flightcontrol.serializable.ScoreStorage;
import com.brarotra.flightcontrol.serializable.Scores;
import com.brarotra.scoreserver.ScoreServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest
{
	private ScoreServer server;
	private Device device;

	@Before
	public void startWithANewPlayer() throws Exception
	{
		// Port 0 lets the system choose a free port, which getPort reads back.
		server = new ScoreServer().start(0);
		System.setProperty("http.proxyHost", "localhost");
		// With the proxy pointed here, HTTP requests made through the JDK's URL connections reach
		// this server whatever host they name.
		System.setProperty("http.proxyPort", "" + server.getPort());
		GameManager.getInstance().setMode(GameManager.Mode.MainMenu);
		device = new Device(new PrintStream(new ByteArrayOutputStream())).start(true);
		Field storage = ScoreManager.class.getDeclaredField("scoreStorage");
		storage.setAccessible(true);
		// A new storage drops any name and scores that the singleton kept from an earlier test.
		storage.set(ScoreManager.getInstance(), new ScoreStorage());
		ScoreManager.getInstance().setDifficulty(ScoreManager.Difficulty.Easy);
		// The other player has 9 on map 1 and 7 on map 2, both at easy.
		send("other", "Bob", 9, 7);
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	/**
	 * Another player's best scores on maps 1 and 2 at easy, sent as the game sends them.
	 */
	private void send(String userId, String userName, int map1, int map2) throws Exception
	{
		Scores scores = new Scores();
		scores.userId = userId;
		scores.userName = userName;
		// One row per map and one column per difficulty, easy first; only easy is filled.
		scores.codes = new int[][] {{map1, 0, 0}, {map2, 0, 0}};
		scores.comments = new long[][] {{1, 0, 0}, {2, 0, 0}};
		// The one-element array lets the anonymous handler pass the reply back to this method.
		final Message[] answer = new Message[1];
		new FlightAsyncHttpRequest(new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				answer[0] = msg;
			}
		}).sendScore(scores);
		waitFor(new Callable<Boolean>() { public Boolean call() { return answer[0] != null; } });
		assertEquals(0, answer[0].what);
	}

	private void waitFor(Callable<Boolean> condition) throws Exception
	{
		// Up to 250 tries 20 ms apart, about five seconds, with queued main-looper messages run
		// between tries so that replies get handled.
		for (int i = 0; i < 250 && !condition.call(); ++i)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more so that a condition that never held fails the test.
		assertTrue(condition.call());
	}

	private void openHighScores()
	{
		device.click("highscore_button");
		device.frames(1);
		assertTrue(device.front() instanceof ScoreActivity);
	}

	private TableLayout board()
	{
		return (TableLayout)device.find("scoreContainer");
	}

	private String row(int index)
	{
		// Child 0 is the header row, so row 0 is child 1; columns 1 and 2 hold name and score, and
		// column 0 holds the rank.
		TableRow row = (TableRow)board().getChildAt(index + 1);
		return ((TextView)row.getChildAt(1)).getText() + " " + ((TextView)row.getChildAt(2)).getText();
	}

	private void waitForBoard() throws Exception
	{
		// The title becomes visible once the board has been filled.
		waitFor(new Callable<Boolean>() { public Boolean call() { return device.find("scoreTableTitle").getVisibility() == View.VISIBLE; } });
	}

	@Test
	public void aFirstVisitAsksForANameSendsTheScoresAndMarksThePlayersRow() throws Exception
	{
		ScoreManager.getInstance().updateScore(0, 5);
		// xhdpi gives density 2, which the text size check below uses.
		RuntimeEnvironment.setQualifiers("+xhdpi");
		openHighScores();
		device.type("username_edit", "Ann");
		device.answer("positive");
		waitForBoard();
		assertEquals("Ann", ScoreManager.getInstance().getUserName());
		// The header plus two rows: the other player's 9 above the new player's 5.
		assertEquals(3, board().getChildCount());
		assertEquals("Bob 9", row(0));
		assertEquals("Ann 5", row(1));
		// The player's own row gets a coloured background.
		assertEquals(0x33ff0000, ((ColorDrawable)board().getChildAt(2).getBackground()).getColor());
		// The rank is 1.2 times medium text, 18 sp, at density 2.
		assertEquals(43.2f, ((TextView)((TableRow)board().getChildAt(1)).getChildAt(0)).getTextSize(), 0.1f);
	}

	@Test
	public void aBlankNameOnlyShowsTheBoard() throws Exception
	{
		ScoreManager.getInstance().updateScore(0, 5);
		openHighScores();
		// A name of only spaces is not kept, so only the other player's row shows.
		device.type("username_edit", "  ");
		device.answer("positive");
		waitForBoard();
		assertNull(ScoreManager.getInstance().getUserName());
		assertEquals(2, board().getChildCount());
		assertEquals("Bob 9", row(0));
	}

	@Test
	public void refreshLoadsTheChosenMap() throws Exception
	{
		// With a name already set no name dialog opens, so the board loads at once.
		ScoreManager.getInstance().setUserName("Ann");
		openHighScores();
		waitForBoard();
		((Gallery)device.find("gallery")).setSelection(1);
		// Refresh loads the map now selected in the gallery, the second one.
		device.click("button_refresh");
		waitForBoard();
		assertEquals(GameManager.getInstance().getMapScripts()[1].getMapName(), ((TextView)device.find("mapname")).getText().toString());
		assertEquals("Bob 7", row(0));
	}

	@Test
	public void withNoServerTheNoNetworkDialogShows() throws Exception
	{
		// The server is stopped before the screen opens, so the request gets no connection.
		server.stop();
		ScoreManager.getInstance().setUserName("Ann");
		openHighScores();
		waitFor(new Callable<Boolean>() { public Boolean call() { return device.openDialog() != null; } });
		assertEquals(device.front().getString(com.brarotra.flightdirector.R.string.no_network), shadowOf((android.app.AlertDialog)device.openDialog()).getMessage());
		device.answer("positive");
		// Accepting the dialog closes the score screen.
		assertFalse(device.front() instanceof ScoreActivity);
	}

	@Test
	public void anErrorAnswerShowsTheOutOfServiceDialog() throws Exception
	{
		final Serializable[] answer = new Serializable[1];
		// A second server answers 500 with no body while answer is null, and otherwise 200 with
		// the object written by Java serialization.
		HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		failing.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				// A length of -1 sends no body; 0 allows a body of any length.
				exchange.sendResponseHeaders(answer[0] == null ? 500 : 200, answer[0] == null ? -1 : 0);
				if (answer[0] != null)
					new ObjectOutputStream(exchange.getResponseBody()).writeObject(answer[0]);
				exchange.close();
			}
		});
		failing.start();
		// Only the proxy port changes; the host stays localhost.
		System.setProperty("http.proxyPort", "" + failing.getAddress().getPort());
		ScoreManager.getInstance().setUserName("Ann");
		// An error, then an answer that holds another class than a board.
		for (Serializable body : new Serializable[] {null, new Scores()})
		{
			answer[0] = body;
			openHighScores();
			waitFor(new Callable<Boolean>() { public Boolean call() { return device.openDialog() != null; } });
			assertEquals(device.front().getString(com.brarotra.flightdirector.R.string.out_of_service), shadowOf((android.app.AlertDialog)device.openDialog()).getMessage());
			device.answer("positive");
		}
		failing.stop(0);
	}

	@Test
	public void theBestScoreIsKeptOnTheSDCardForTheNextStart()
	{
		ScoreManager.getInstance().updateScore(3, 12);
		// A lower score does not replace the best and is no new record.
		ScoreManager.getInstance().updateScore(3, 4);
		assertFalse(ScoreManager.getInstance().isMadeNewRecord());
		// Read straight from the card file, map 3's best at easy is still 12.
		assertEquals(12, FlightControlSDUtility.loadScore().getScore(3, ScoreManager.Difficulty.Easy.ordinal()));
	}
}
