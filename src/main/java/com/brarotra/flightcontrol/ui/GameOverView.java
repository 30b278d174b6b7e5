/*
 * Game-over panel inflated from its layout. Its two buttons hide the panel and post Restart or
 * MainMenu, and show refreshes the record and congratulation texts from the game and score
 * managers each time it is called.
 */
package com.brarotra.flightcontrol.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarotra.flightcontrol.game.GameManager;
import com.brarotra.flightcontrol.score.ScoreManager;
import com.brarotra.flightdirector.R;
import com.brarotra.framework.events.EventType;

/**
 * Shown after a crash: the score, the new record when there is one, try again and quit.
 */
public class GameOverView extends FrameLayout
{
	public GameOverView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.gameover_view, this);
		MainMenuView.postOnClick(this, R.id.restart_button, EventType.Restart, true);
		MainMenuView.postOnClick(this, R.id.quit_button, EventType.MainMenu, true);
	}

	/**
	 * Only refreshes the texts; making the panel itself visible is left to the caller.
	 */
	public void show()
	{
		((TextView)findViewById(R.id.record_text)).setText(GameManager.getInstance().getScoreInfo());
		TextView congratulation = (TextView)findViewById(R.id.con_text);
		congratulation.setText(getResources().getString(R.string.con) + GameManager.getInstance().getScore());
		// GONE removes the line from the layout entirely, so no blank gap is left when there is no
		// new record.
		congratulation.setVisibility(ScoreManager.getInstance().isMadeNewRecord() ? VISIBLE : GONE);
	}
}
