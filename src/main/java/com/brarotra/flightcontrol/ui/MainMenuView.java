package com.brarotra.flightcontrol.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brarotra.flightcontrol.sound.SoundManager;
import com.brarotra.flightdirector.R;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;

/**
 * The main menu over the game screen: its buttons post the menu events.
 */
public class MainMenuView extends FrameLayout
{
	private View soundOnButton, soundOffButton;

	public MainMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.mainmenu_view, this);
		postOnClick(this, R.id.playgame_button, EventType.SelectLevel, false);
		postOnClick(this, R.id.tutorial_button, EventType.Tutorial, false);
		postOnClick(this, R.id.highscore_button, EventType.HighScore, false);
		findViewById(R.id.moregames_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more_games_link))));
			}
		});
		soundOnButton = findViewById(R.id.soundon);
		soundOffButton = findViewById(R.id.soundoff);
		setSoundButtons(soundOnButton, soundOffButton);
	}

	/**
	 * A click on the menu's button posts the event, and first hides the menu when asked.
	 */
	static void postOnClick(final View menu, int buttonId, final EventType type, final boolean hidesMenu)
	{
		menu.findViewById(buttonId).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (hidesMenu)
					menu.setVisibility(GONE);
				EventManager.getInstance().postEvent(type);
			}
		});
	}

	public void show(boolean isShown)
	{
		setVisibility(isShown ? VISIBLE : GONE);
		showSoundState(soundOnButton, soundOffButton);
	}

	/**
	 * The sound on button shows while the game sounds, the sound off button while it is mute; a
	 * click mutes or unmutes the game and swaps them.
	 */
	static void setSoundButtons(final View soundOnButton, final View soundOffButton)
	{
		soundOnButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EventManager.getInstance().postEvent(EventType.SoundOff);
				soundOnButton.setVisibility(GONE);
				soundOffButton.setVisibility(VISIBLE);
			}
		});
		soundOffButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EventManager.getInstance().postEvent(EventType.SoundOn);
				soundOffButton.setVisibility(GONE);
				soundOnButton.setVisibility(VISIBLE);
			}
		});
		showSoundState(soundOnButton, soundOffButton);
	}

	static void showSoundState(View soundOnButton, View soundOffButton)
	{
		boolean isMute = SoundManager.getInstance().isMute();
		soundOnButton.setVisibility(isMute ? GONE : VISIBLE);
		soundOffButton.setVisibility(isMute ? VISIBLE : GONE);
	}
}
