/*
 * Hosts the GL screen view from the glview layout in a full-screen activity with no title bar that
 * keeps the screen on. Resume and pause are forwarded to that view, and the volume keys adjust the
 * music stream. If SDUtility reports no SD card, an OK dialog with the no_sd string is shown.
 */
package com.brarotra.flightdirector;

import android.app.Activity;
import android.app.Dialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brarotra.flightcontrol.GLScreenView;
import com.brarotra.framework.ui.UIUtility;
import com.brarotra.framework.utilities.SDUtility;

public class MainActivity extends Activity
{	
	private GLScreenView mainScreen;
	/**
	 * Created with the activity, so it posts to the looper of the thread that constructs it,
	 * normally the main thread.
	 */
	private Handler handler = new Handler();
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);        
        // Window features must be requested before setContentView, or the call throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.glview);
        
        mainScreen = (GLScreenView)this.findViewById(R.id.gl_screen_view);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Dialog id 4 is the only id that onCreateDialog builds.
        if (!SDUtility.isSDPresent())
        	showDialog(4);
    }
    
    public GLScreenView getGameView()
    {
    	return mainScreen;
    }
    
    public Handler getHandler()
    {
    	return handler;
    }
    
    protected void onResume() 
    {
        super.onResume();
        mainScreen.onResume();
        
        // force refresh the screen view
        mainScreen.setVisibility(View.GONE);
        mainScreen.setVisibility(View.VISIBLE);
    }
    
    protected void onPause() 
    {
        super.onPause();
        // The GL view needs this call so it can pause its rendering along with the activity.
        mainScreen.onPause();
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch(id)
		{
		// Any id other than 4 returns null, so showDialog with another id shows nothing.
		case 4:
			dialog = UIUtility.showOkDialog(this, R.string.no_sd, null);
			break;
		}
		return dialog;
	}
}
