/*
 * Shows a full-screen level picker: a gallery of levels, a large preview, a score line and
 * difficulty radio buttons. Selecting a gallery item stores its index in position, refreshes the
 * preview and score text, and tapping the preview loads that level through the game manager and
 * closes the screen. Changing difficulty writes it to the score manager and refreshes the score
 * for the same stored position.
 */
package com.brarotra.flightcontrol.activities;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarotra.flightcontrol.game.GameManager;
import com.brarotra.flightcontrol.maps.MapScript;
import com.brarotra.flightcontrol.score.ScoreManager;
import com.brarotra.flightcontrol.ui.ImageAdapter;
import com.brarotra.flightdirector.R;
import com.brarotra.framework.ui.UIUtility;

public class LevelSelectorActivity extends Activity
{	
	/**
	 * A tenth of the display width, e.g. 48 on a 480-wide display; computed in the constructor,
	 * before onCreate.
	 */
	private int buttonHeight;
	/**
	 * Index of the selected level, shared by the gallery listener, the preview click and the
	 * difficulty listener; it stays 0 until the gallery reports a selection.
	 */
	private int position;
	private ImageView imageView;
	
	public LevelSelectorActivity()
	{
		buttonHeight = (int)(UIUtility.getDisplayWidth() * 0.1f);
	}
	
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);

    	// Both window requests come before setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.levelselector_view);
        
        View backButton = findViewById(R.id.back_button);
        UIUtility.setButtonSize(backButton, buttonHeight);
        backButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				finish();
			}
        });
        
        imageView = (ImageView)findViewById(R.id.image1);
        imageView.setClickable(true);
        imageView.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				GameManager.getInstance().loadLevel(position);
				finish();
			}
        });
        
        Gallery g = (Gallery)findViewById(R.id.gallery1);
        
        final ImageAdapter imageAdapter = new ImageAdapter(UIUtility.getMainAcitvity());
		g.setAdapter(imageAdapter);
		g.setUnselectedAlpha(.8f);
		g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int arg2, long arg3)
			{
				// A null view is ignored, leaving position and the preview unchanged.
				if (view != null)
				{
					// The index comes from the view, not from arg2, and also indexes the map
					// scripts, so the adapter and getMapScripts must list levels in the same
					// order.
					position = adapter.getPositionForView(view);
					MapScript mapScript = GameManager.getInstance().getMapScripts()[position];
					TextView scoreText = (TextView)findViewById(R.id.scoreText);
					scoreText.setText(getScoreText(position));
					BitmapDrawable bd = imageAdapter.getBitmapDrawable(position, mapScript.getResourceId());
					imageView.setImageDrawable(bd);						
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0){}
        });
		final RadioButton easyButton = (RadioButton)findViewById(R.id.easy);
		final RadioButton mediumButton = (RadioButton)findViewById(R.id.medium);
		final RadioButton hardButton = (RadioButton)findViewById(R.id.hard);
		final RadioGroup difficulites = (RadioGroup)findViewById(R.id.difficulties);
		
		// The listener is set before the stored difficulty is checked below, so that check also
		// fires it and fills the score text for the current position.
		difficulites.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// An id matching none of the three buttons changes no difficulty but still
				// refreshes the score text.
				if (checkedId == easyButton.getId())
					ScoreManager.getInstance().setDifficulty(ScoreManager.Difficulty.Easy);
				else if (checkedId == mediumButton.getId())
					ScoreManager.getInstance().setDifficulty(ScoreManager.Difficulty.Medium);
				else if (checkedId == hardButton.getId())
					ScoreManager.getInstance().setDifficulty(ScoreManager.Difficulty.Hard);
				
				TextView scoreText = (TextView)findViewById(R.id.scoreText);
				scoreText.setText(getScoreText(position));
			}
        });
		// The switch has no default, so a difficulty outside the three cases leaves no button
		// checked.
		switch (ScoreManager.getInstance().getDifficulty())
		{
		case Easy:
			difficulites.check(easyButton.getId());
			break;
		case Medium:
			difficulites.check(mediumButton.getId());
			break;
		case Hard:
			difficulites.check(hardButton.getId());
			break;
		}
    }
    
    /**
     * Builds a fixed prefix followed by the score manager's score for that level index at its
     * current difficulty setting.
     */
    private static String getScoreText(int levelIndex)
    {
    	return "得分: " + ScoreManager.getInstance().getScore(levelIndex);
    }
}
