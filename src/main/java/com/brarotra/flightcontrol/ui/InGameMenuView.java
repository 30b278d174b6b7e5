package com.brarotra.flightcontrol.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brarotra.flightcontrol.game.GameManager;
import com.brarotra.flightdirector.R;
import com.brarotra.framework.events.EventType;

/**
 * The menu that pauses a game: restart, quit to the main menu, and the sound switch.
 */
public class InGameMenuView extends FrameLayout
{
	private View soundOnButton, soundOffButton;

	public InGameMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ingamemenu_view, this);
		MainMenuView.postOnClick(this, R.id.restart_button, EventType.Restart, true);
		MainMenuView.postOnClick(this, R.id.quit_button, EventType.MainMenu, true);
		soundOnButton = findViewById(R.id.soundon_button);
		soundOffButton = findViewById(R.id.soundoff_button);
		MainMenuView.setSoundButtons(soundOnButton, soundOffButton);
	}

	public void show(boolean isShown)
	{
		setVisibility(isShown ? VISIBLE : GONE);
		MainMenuView.showSoundState(soundOnButton, soundOffButton);
	}

	/**
	 * Shows the menu and pauses the game, or hides it and plays on.
	 */
	public void flip()
	{
		boolean isShown = getVisibility() != VISIBLE;
		GameManager.getInstance().setMode(isShown ? GameManager.Mode.Paused : GameManager.Mode.Playing);
		show(isShown);
	}
}
