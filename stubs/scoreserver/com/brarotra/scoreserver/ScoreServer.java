// Stand-in for the game's score server, which cannot be had here.
package com.brarotra.scoreserver;

import com.brarotra.flightcontrol.serializable.ScoreBoardInfo;
import com.brarotra.flightcontrol.serializable.Scores;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Stand-in for the game's score server, which cannot be had here. It keeps in memory each
 * player's name and best scores from "setscore" (a posted Scores) and answers "getscore?userid=
 * &levelid=&difficulty=" with the board of that map and difficulty, highest first. The game reaches
 * it as its HTTP proxy (http.proxyHost and http.proxyPort pointed at this machine). A bad request
 * gets 400.
 */
public class ScoreServer implements HttpHandler
{
	private final HashMap<String, Scores> players = new LinkedHashMap<String, Scores>();
	private HttpServer server;

	public ScoreServer start(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/scoreservice/", this);
		server.start();
		return this;
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		byte[] answer;
		try
		{
			if (path.endsWith("/setscore") && "POST".equals(exchange.getRequestMethod()))
				answer = setScore((Scores)new ObjectInputStream(exchange.getRequestBody()).readObject());
			else if (path.endsWith("/getscore"))
				answer = getScore(exchange.getRequestURI().getQuery());
			else
				answer = null;
		}
		catch (IOException | ClassNotFoundException | RuntimeException e)
		{
			answer = null;
		}
		exchange.sendResponseHeaders(answer == null ? 400 : 200, answer == null ? -1 : answer.length);
		try (OutputStream output = exchange.getResponseBody())
		{
			if (answer != null)
				output.write(answer);
		}
	}

	private synchronized byte[] setScore(Scores scores)
	{
		if (scores.userId == null || scores.userName == null || scores.codes == null || scores.comments == null)
			return null;
		// The game sends its own best scores, so the newest Scores of a player replace the last.
		players.put(scores.userId, scores);
		return "OK".getBytes();
	}

	private synchronized byte[] getScore(String query) throws IOException
	{
		HashMap<String, String> parameters = new HashMap<String, String>();
		for (String pair : query.split("&"))
			parameters.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		int level = Integer.parseInt(parameters.get("levelid"));
		int difficulty = Integer.parseInt(parameters.get("difficulty"));
		String userId = parameters.get("userid");
		if (userId == null)
			return null;

		ArrayList<Scores> ranked = new ArrayList<Scores>();
		for (Scores scores : players.values())
			if (level < scores.codes.length && scores.codes[level] != null && scores.codes[level][difficulty] > 0)
				ranked.add(scores);
		final int l = level, d = difficulty;
		Collections.sort(ranked, new Comparator<Scores>()
		{
			@Override
			public int compare(Scores a, Scores b)
			{
				return Integer.compare(b.codes[l][d], a.codes[l][d]);
			}
		});
		ScoreBoardInfo board = new ScoreBoardInfo();
		board.items = new ScoreBoardInfo.Item[ranked.size()];
		for (int i = 0; i < ranked.size(); ++i)
		{
			Scores scores = ranked.get(i);
			board.items[i] = new ScoreBoardInfo.Item();
			board.items[i].userName = scores.userName;
			board.items[i].score = scores.codes[l][d];
			board.items[i].updatedTime = new Date(scores.comments[l][d]);
			if (scores.userId.equals(userId))
				board.currentUserSequence = i;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream output = new ObjectOutputStream(bytes))
		{
			output.writeObject(board);
		}
		return bytes.toByteArray();
	}

	public static void main(String[] args) throws IOException
	{
		int port = Integer.parseInt(args[0]);
		new ScoreServer().start(port);
		System.out.println("score server stand-in on localhost:" + port);
	}
}
