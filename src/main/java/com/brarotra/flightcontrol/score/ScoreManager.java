/*
 * Keeps the player's scores, name, generated id and chosen difficulty in one shared instance. load
 * fills the ScoreStorage once, and the other methods read or change it, saving each change through
 * storeScore. The difficulty ordinal picks which per-level record is read or updated, and the
 * difficulty also sets the static plane speed and spawn threshold. sendScore uploads changed
 * scores and signals the caller's Handler when it is done. load must run before any method that
 * touches the storage.
 */
package com.brarotra.flightcontrol.score;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brarotra.flightcontrol.entities.Plane;
import com.brarotra.flightcontrol.entities.PlaneGenerator;
import com.brarotra.flightcontrol.game.FlightControlSDUtility;
import com.brarotra.flightcontrol.serializable.ScoreStorage;
import com.brarotra.flightcontrol.serializable.Scores;
import com.brarotra.framework.ui.UIUtility;
import com.brarotra.framework.utilities.SDUtility;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;

public class ScoreManager {
    private static ScoreManager instance = new ScoreManager();
    public static ScoreManager getInstance() {
        return instance;
    }

    private ScoreManager() {
    }

    public enum Difficulty {
        Easy, Medium, Hard
    }

    public void load(Context context) {
        // isLoaded makes later calls do nothing, so a storage already in memory is never replaced.
        // The sources are tried in order: SD storage, then the app-private file, then a new empty
        // storage.
        if (!isLoaded) {
            scoreStorage = FlightControlSDUtility.loadScore();
            if (scoreStorage == null)
                scoreStorage = loadScoreFromContext(context);
            if (scoreStorage == null)
                scoreStorage = new ScoreStorage();

            isLoaded = true;
        }
    }

    /**
     * Every read failure, including a file that holds another type, is swallowed and gives null,
     * which lets load fall back to a new ScoreStorage.
     */
    private static ScoreStorage loadScoreFromContext(Context context) {
        ScoreStorage result = null;
        FileInputStream fileInput = null;
        ObjectInputStream streamInput = null;
        try {
            fileInput = context.openFileInput(SCORE_FILE);
            streamInput = new ObjectInputStream(fileInput);
            result = (ScoreStorage)streamInput.readObject();
        } catch (ClassCastException e) {
        } catch (ClassNotFoundException e) {
        } catch (IOException e) {
        } finally {
            try {
                if (streamInput != null)
                    streamInput.close();
                if (fileInput != null)
                    fileInput.close();
            } catch (IOException e) {
            }
        }
        return result;
    }

    public void updateScore(int levelIndex, int score) {
        // getPreviousRecord later returns this score as it was passed in, not the earlier best.
        previousRecored = score;
        // The difficulty ordinal selects the slot: Easy 0, Medium 1, Hard 2. Storage is written
        // only when the storage call returns true, which is taken as a new record.
        if (scoreStorage.updateScore(levelIndex, difficulty.ordinal(), score)) {
            isMadeNewRecord = true;
            storeScore();
        } else
            isMadeNewRecord = false;
    }

    public boolean isMadeNewRecord() {
        return isMadeNewRecord;
    }

    public int getPreviousRecord() {
        return previousRecored;
    }

    public void setUserName(String userName) {
        // An empty name is ignored; any other value, including null, is stored and saved.
        if (!"".equals(userName)) {
            scoreStorage.setUserName(userName);
            storeScore();
        }
    }

    public String getUserName() {
        return scoreStorage.getUserName();
    }

    public String getUserId() {
        // The id is created on the first request and saved, so later calls and uploads reuse it.
        if (scoreStorage.getUserId() == null) {
            scoreStorage.setUserId(UUID.randomUUID().toString());
            storeScore();
        }

        return scoreStorage.getUserId();
    }

    public int getScore(int levelIndex) {
        return scoreStorage.getScore(levelIndex, difficulty.ordinal());
    }

    public FlightAsyncHttpRequest sendScore(Handler handler) {
        this.handler = handler;

        // make a user id
        getUserId();

        FlightAsyncHttpRequest result;
        // Without a user name nothing is sent and the caller only receives empty message 0.
        // Unchanged scores take the same path in the last branch.
        if (scoreStorage.getUserName() == null) {
            result = null;
            invokeHandler();
        } else if (scoreStorage.isModified()) {
            Scores scores = new Scores();
            scores.userId = scoreStorage.getUserId();
            scores.userName = scoreStorage.getUserName();
            scores.comments = scoreStorage.getComments();
            scores.codes = scoreStorage.getCodes();
            result = new FlightAsyncHttpRequest(new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    String response = msg.getData().getString("response");
                    // On these two replies, the bundle is forwarded to the caller and the modified
                    // flag stays set, so the next sendScore tries again. The handler field is read
                    // when the reply arrives, so a newer sendScore call redirects the reply to its
                    // own handler.
                    if ("NoConnection".equals(response) || "OutOfService".equals(response)) {
                        if (handler != null) {
                            Message newMsg = handler.obtainMessage();
                            newMsg.setData(msg.getData());
                            handler.sendMessage(newMsg);
                            return;
                        }
                    } else {
                        // Any other reply counts as accepted: the flag is cleared and saved, so
                        // the same scores are not sent again.
                        scoreStorage.setModified(false);
                        storeScore();
                    }
                    invokeHandler();
                }
            });
            result.sendScore(scores);
        }
        else {
            invokeHandler();
            result = null;
        }

        return result;
    }

    private void invokeHandler() {
        if (handler != null)
            handler.sendEmptyMessage(0);
    }

    private void storeScore() {
        // SD storage is preferred; the app-private file is used only when no card is present.
        if (SDUtility.isSDPresent())
            FlightControlSDUtility.storeScores(scoreStorage);
        else
            storeScoreInContext();
    }

    private void storeScoreInContext() {
        FileOutputStream fileOutput = null;
        ObjectOutputStream streamOutput = null;
        try {
            // MODE_PRIVATE replaces any existing file. Write errors are swallowed, so callers
            // cannot tell whether saving failed.
            fileOutput = UIUtility.getMainAcitvity().openFileOutput(SCORE_FILE, Context.MODE_PRIVATE);
            streamOutput = new ObjectOutputStream(fileOutput);
            streamOutput.writeObject(scoreStorage);
        } catch (IOException e) {
        } finally {
            try {
                if (streamOutput != null)
                    streamOutput.close();
                if (fileOutput != null)
                    fileOutput.close();
            } catch (IOException e) {
            }
        }
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
        // Higher difficulty raises Plane.speedScale and lowers the generator threshold: Easy 1.2
        // and 6, Medium 1.5 and 4.5, Hard 1.8 and 3. Both are static settings held outside this
        // class.
        switch (difficulty) {
        case Easy:
            Plane.speedScale = 1.2f;
            PlaneGenerator.getInstance().setGenerateThreshold(6f);
            break;
        case Hard:
            Plane.speedScale = 1.8f;
            PlaneGenerator.getInstance().setGenerateThreshold(3f);
            break;
        case Medium:
            Plane.speedScale = 1.5f;
            PlaneGenerator.getInstance().setGenerateThreshold(4.5f);
            break;
        default:
            break;
        }
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    private final static String SCORE_FILE = "ScoreFile";

    private Difficulty difficulty = Difficulty.Easy;
    private ScoreStorage scoreStorage;
    private boolean isLoaded;

    private Handler handler;
    private boolean isMadeNewRecord;
    private int previousRecored;
}
