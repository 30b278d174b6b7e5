package com.brarotra.flightcontrol.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarotra.flightcontrol.game.GameManager;
import com.brarotra.flightcontrol.score.ScoreManager;
import com.brarotra.flightdirector.R;
import com.brarotra.framework.events.EventManager;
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
		hideAndPostOnClick(R.id.restart_button, EventType.Restart);
		hideAndPostOnClick(R.id.quit_button, EventType.MainMenu);
	}

	private void hideAndPostOnClick(int buttonId, final EventType type)
	{
		findViewById(buttonId).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setVisibility(GONE);
				EventManager.getInstance().postEvent(type);
			}
		});
	}

	public void show()
	{
		((TextView)findViewById(R.id.record_text)).setText(GameManager.getInstance().getScoreInfo());
		TextView congratulation = (TextView)findViewById(R.id.con_text);
		congratulation.setText(getResources().getString(R.string.con) + GameManager.getInstance().getScore());
		congratulation.setVisibility(ScoreManager.getInstance().isMadeNewRecord() ? VISIBLE : GONE);
	}
}
