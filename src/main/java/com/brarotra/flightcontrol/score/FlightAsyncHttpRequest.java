/*
 * Sends score requests through the AsyncHttpRequest base. showScoreBoard builds a query URL and
 * passes it with a shared processor that turns the reply body into a ScoreBoardInfo, while
 * sendScore passes a Scores object to the submit URL. The processor reports success through its
 * return value and puts the board into the Bundle it is given, under "response".
 */
package com.brarotra.flightcontrol.score;

import android.os.Bundle;
import android.os.Handler;

import com.brarotra.flightcontrol.serializable.ScoreBoardInfo;
import com.brarotra.flightcontrol.serializable.Scores;
import com.brarotra.framework.network.AsyncHttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class FlightAsyncHttpRequest extends AsyncHttpRequest {
	public final static String SERVICE_URL = "http://scores.example/scoreservice/";
	public final static String SUBMIT_SCORE_URL = SERVICE_URL + "setscore?";
	public final static String SHOW_BOARD_URL = SERVICE_URL + "getscore?";

	public FlightAsyncHttpRequest(Handler handler) {
		super(handler);
	}

    public void showScoreBoard(String userId, long levelId, int difficulty) {
    	// Values are appended as given. For example, userid=abc, levelId 3 and difficulty 1
    	// produce getscore?userid=abc&levelid=3&difficulty=1 after the service URL.
    	String url = SHOW_BOARD_URL + "userid="+userId + "&levelid=" + levelId + "&difficulty=" + difficulty;
    	start(url, toScoreBoardInfoProcessor);
    }

    public void sendScore(Scores scores) {
    	start(SUBMIT_SCORE_URL, scores);
    }

    private static ToScoreBoardInfoProcessor toScoreBoardInfoProcessor = new ToScoreBoardInfoProcessor();

    /**
     * The only classes a board answer may hold; any other class is refused before it is built.
     */
    private static final List<String> BOARD_CLASSES = Arrays.asList(ScoreBoardInfo.class.getName(),
    		ScoreBoardInfo.Item.class.getName(), ScoreBoardInfo.Item[].class.getName(), Date.class.getName());

    /**
     * The processor holds no state, so one static instance serves every request.
     */
    private static class ToScoreBoardInfoProcessor implements AsyncHttpRequest.InputStreamProcessor {
		@Override
		public boolean process(InputStream inputStream, Bundle data) {
			boolean isSuccess = true;
			try {
				ObjectInputStream objectInputStream = new ObjectInputStream(inputStream) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						// Any class descriptor in the stream whose name is not in the list stops
						// the read with InvalidClassException. That is an IOException, so the
						// branch below turns it into a false result.
						if (!BOARD_CLASSES.contains(desc.getName()))
							throw new InvalidClassException(desc.getName(), "not part of a score board");
						return super.resolveClass(desc);
					}
				};
				ScoreBoardInfo scoreBoardInfo = (ScoreBoardInfo) objectInputStream.readObject();
				data.putSerializable("response", scoreBoardInfo);
			} catch (ClassNotFoundException e) {
				isSuccess = false;
			} catch (IOException e) {
				isSuccess = false;
			}
			
			return isSuccess;
		}
    }
}
