/*
 * Shows the tutorial layout full screen with no title bar, and ends the activity when the tutorial
 * view is tapped.
 */
package com.brarotra.flightcontrol.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brarotra.flightdirector.R;

/**
 * Shows how to play; a tap or back closes it.
 */
public class TutorialActivity extends Activity
{
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws when
		// the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tutorial_view);
		findViewById(R.id.tutorial).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Ending the activity returns the user to the activity that started it.
				finish();
			}
		});
	}
}
