/*
 * Shows the online leaderboard for a level chosen in a gallery of map labels at a chosen
 * difficulty. On start it asks for a user name if none is stored; once a name is given it sends
 * the score and then requests the board, otherwise it requests the board directly. Only one
 * FlightAsyncHttpRequest is kept in asyncHttpRequest: each new board request cancels the previous
 * one and onPause cancels whatever is pending. The board answer is turned into table rows that are
 * tracked in viewAdded so the next request can remove exactly those rows. Network failures and bad
 * answers open a dialog whose OK button closes the screen.
 */
package com.brarotra.flightcontrol.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brarotra.flightcontrol.game.GameManager;
import com.brarotra.flightcontrol.maps.MapScript;
import com.brarotra.flightcontrol.score.FlightAsyncHttpRequest;
import com.brarotra.flightcontrol.score.ScoreManager;
import com.brarotra.flightcontrol.serializable.ScoreBoardInfo;
import com.brarotra.flightdirector.R;
import com.brarotra.framework.ui.UIUtility;

import java.text.SimpleDateFormat;
import java.util.LinkedList;

public class ScoreActivity extends Activity
{
	/**
	 * Ids passed to showDialog and handled in onCreateDialog.
	 */
	private static final int NO_NETWORK_DIALOG = 1;
	private static final int OUT_OF_SERVICE_DIALOG = 2;
	private static final int INPUT_NAME_DIALOG = 3;

	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
	private FlightAsyncHttpRequest asyncHttpRequest;
	/**
	 * Only rows added by addView; removeViews deletes these from the table and leaves the layout's
	 * own children alone.
	 */
	private LinkedList<View> viewAdded = new LinkedList<View>();
	private Resources resources;
	private int buttonHeight;
	private int levelId;
	/**
	 * Ordinal of ScoreManager.Difficulty as picked by the radio buttons here; used for board
	 * requests but not written back to the score manager.
	 */
	private int difficulty;

	public ScoreActivity()
	{
		buttonHeight = (int) (UIUtility.getDisplayWidth() * 0.1f);
	}
    
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.scorelist);
        
        // The listener below is attached before Easy is checked, so that check sets difficulty to
        // the Easy ordinal.
        final RadioButton easyButton = (RadioButton)findViewById(R.id.easy);
		final RadioButton mediumButton = (RadioButton)findViewById(R.id.medium);
		final RadioButton hardButton = (RadioButton)findViewById(R.id.hard);
		final RadioGroup difficulites = (RadioGroup)findViewById(R.id.difficulties);
		
		difficulites.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == easyButton.getId())
					difficulty = ScoreManager.Difficulty.Easy.ordinal();
				else if (checkedId == mediumButton.getId())
					difficulty = ScoreManager.Difficulty.Medium.ordinal();
				else if (checkedId == hardButton.getId())
					difficulty = ScoreManager.Difficulty.Hard.ordinal();
			}
        });
		difficulites.check(easyButton.getId());

		final Gallery g = (Gallery) findViewById(R.id.gallery);		
		g.setAdapter(new TextAdapter(this));
		g.setSpacing(30);
		g.setUnselectedAlpha(.4f);
		
		// Starts on the first map, so levelId is 0 and the map name shown is that of the first map
		// script.
		g.setSelection(0);
		levelId = g.getSelectedItemPosition();
		
		final TextView mapName = (TextView)findViewById(R.id.mapname);
		MapScript mapScript = GameManager.getInstance().getMapScripts()[levelId];
		mapName.setText(mapScript.getMapName());	        

        View refreshButton = findViewById(R.id.button_refresh);
        UIUtility.setButtonSize(refreshButton, buttonHeight);
        refreshButton.setOnClickListener(new View.OnClickListener()
        {			
			@Override
			public void onClick(View v)
			{
				// The gallery selection is read only here, when refresh is pressed; scrolling the
				// gallery alone neither changes levelId nor reloads the board.
				levelId = g.getSelectedItemPosition();
				MapScript mapScript = GameManager.getInstance().getMapScripts()[levelId];
				mapName.setText(mapScript.getMapName());
				showScoreBoard(levelId);
			}
		});
        
        View moregamesButton = findViewById(R.id.button_moregames);
        UIUtility.setButtonSize(moregamesButton, buttonHeight);
        moregamesButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more_games_link)));
				startActivity(intent);
			}
        });
        
        // Set before showDialog, because the name dialog built in onCreateDialog reads its button
        // labels from resources.
        resources = getResources();
        if (ScoreManager.getInstance().getUserName() == null)
        	showDialog(INPUT_NAME_DIALOG);
        else
        	sendScoreAndShowScoreBoard();
    }
      
    @Override
	protected void onPause()
	{		
    	super.onPause();
    	// Cancels the pending send or board request and drops the reference, so its answer no
    	// longer updates this screen.
    	if (asyncHttpRequest != null)
    	{
    		asyncHttpRequest.cancel();
        	asyncHttpRequest = null;
    	}
	}

    /**
     * Sends the stored score and requests the board only after a reply with what equal to 0; a
     * non-zero reply whose response is NoConnection or OutOfService opens the matching dialog, and
     * any other response does nothing.
     */
    private void sendScoreAndShowScoreBoard()
    {
    	asyncHttpRequest= ScoreManager.getInstance().sendScore(new Handler() {
    		public void handleMessage(Message msg) {
    			if (msg.what != 0)
    			{
    				String response = msg.getData().getString("response");
    				if ("NoConnection".equals(response))
    					showDialog(NO_NETWORK_DIALOG);
    				else if ("OutOfService".equals(response))
    					showDialog(OUT_OF_SERVICE_DIALOG);
    			}	
    			else
    				showScoreBoard(levelId);
    		}
    	});
    }
    
    public void showScoreBoard(int levelId)
    {
    	// Hides the title, clears earlier rows and shows progress before the request. The new
    	// request cancels and replaces the stored one, so only its answer fills the table.
    	if (asyncHttpRequest != null)
    		asyncHttpRequest.cancel();
    	findViewById(R.id.scoreTableTitle).setVisibility(View.GONE);
    	TableLayout scoreContainer = (TableLayout)findViewById(R.id.scoreContainer);
    	removeViews(scoreContainer);
    	findViewById(android.R.id.progress).setVisibility(View.VISIBLE);
    	asyncHttpRequest = new FlightAsyncHttpRequest(new Handler() {
    		public void handleMessage(Message msg) {
    			// Error answers arrive as the strings NoConnection or OutOfService under the key
    			// response; any other answer is read as a ScoreBoardInfo under that same key.
    			String response = msg.getData().getString("response");
    			if ("NoConnection".equals(response))
    				showDialog(NO_NETWORK_DIALOG);
    			else if ("OutOfService".equals(response))
    				showDialog(OUT_OF_SERVICE_DIALOG);
    			else
    			{
    				try
    				{
    					ScoreBoardInfo scoreBoardInfo = (ScoreBoardInfo)msg.getData().getSerializable("response");
    					if (scoreBoardInfo != null)
    						lauchScoreBoard(scoreBoardInfo);
    				}
    				catch (Exception e)
    				{
    					// Also covers a board with no items, since lauchScoreBoard throws for null
    					// or empty items; a null ScoreBoardInfo, by contrast, shows nothing and
    					// leaves progress visible.
    					showDialog(OUT_OF_SERVICE_DIALOG);
    				}
    			}
    		}
    	});
    	asyncHttpRequest.showScoreBoard(ScoreManager.getInstance().getUserId(), levelId, difficulty);
    }

	/**
	 * Android creates each dialog once per id and reuses it, which is why the name dialog clears
	 * its text field after each use.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		if (id == INPUT_NAME_DIALOG)
			return showInputNameDialog();
		else if (id == NO_NETWORK_DIALOG)
			return UIUtility.showOkDialog(this, R.string.no_network, new DialogInterface.OnClickListener()
			{
		        public void onClick(DialogInterface dialog, int whichButton)
		        {
		        	// Both error dialogs close the screen when their OK button is pressed.
		        	finish();
		        }				
			});
		else if (id == OUT_OF_SERVICE_DIALOG)
			return UIUtility.showOkDialog(this, R.string.out_of_service, new DialogInterface.OnClickListener()
			{
		        public void onClick(DialogInterface dialog, int whichButton)
		        {
		        	finish();
		        }				
			});
		else 
			return null;
	}
	
	/**
	 * Submit trims the name: a non-empty one is stored and sent with the score, while a blank one,
	 * like Cancel, only requests the board without storing a name.
	 */
	private Dialog showInputNameDialog()
	{
        final View textEntryView = LayoutInflater.from(this).inflate(R.layout.inputusername, null);
		return new AlertDialog.Builder(this)        
        .setIcon(android.R.drawable.btn_star_big_off)        
        .setView(textEntryView)        
        .setPositiveButton(resources.getString(R.string.ranking_submit), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
            	String userName = ((EditText)textEntryView.findViewById(R.id.username_edit)).getText().toString();
            	userName = userName.trim();
            	if (!"".equals(userName))
            	{
            		ScoreManager.getInstance().setUserName(userName);
            		sendScoreAndShowScoreBoard();
            	}
        		else
                	showScoreBoard(levelId);
            	
                ((EditText)textEntryView.findViewById(R.id.username_edit)).setText("");
            }
        })        
        .setNegativeButton(resources.getString(android.R.string.cancel), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
            	showScoreBoard(levelId);
                ((EditText)textEntryView.findViewById(R.id.username_edit)).setText("");
            }
        }).create();
	}
	
	/**
	 * Scales the medium text size by rate, so rate 1.2 makes the rank column 20% larger, and adds
	 * 10 px of right padding to separate columns.
	 */
	private void setRowCell(TableRow row, String text, float rate)
	{
		TextView cell = new TextView(this);
		cell.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, cell.getTextSize() * rate);
		cell.setText(text);
		cell.setPadding(0, 0, 10, 0);			
		row.addView(cell);
	}

	/**
	 * Adds one row per item in the order the server gave, then hides the progress indicator and
	 * shows the title row; throwing on an empty list routes it to the out-of-service dialog in the
	 * caller.
	 */
	private void lauchScoreBoard(ScoreBoardInfo scoreBoardInfo)
	{
		if (scoreBoardInfo.items == null || scoreBoardInfo.items.length == 0)
			throw new RuntimeException();
		
		TableLayout scoreContainer = (TableLayout)findViewById(R.id.scoreContainer);
		for (int i = 0; i < scoreBoardInfo.items.length; ++i)
		{
			ScoreBoardInfo.Item item = scoreBoardInfo.items[i];
			TableRow row = new TableRow(this);	
			// The current user's row gets a translucent red background and takes priority over the
			// grey given to other even rows; odd rows stay plain.
			if (i == scoreBoardInfo.currentUserSequence)
				row.setBackgroundColor(Color.argb(0x33, 0xff, 0, 0));	
			else if (i % 2 == 0)
				row.setBackgroundColor(Color.argb(0x33, 0x99, 0x99, 0x99));	
			// The rank is 1-based: i + 1 is added before the dot is appended, so i = 0 gives "1.".
			setRowCell(row, i+1 + ".", 1.2f);
			fillRowInfo(item, row);
			addView(scoreContainer, row);
		}
		findViewById(android.R.id.progress).setVisibility(View.GONE);
		findViewById(R.id.scoreTableTitle).setVisibility(View.VISIBLE);
	}
	
	private void removeViews(TableLayout scoreContainer)
	{		
		for (View view : viewAdded)
			scoreContainer.removeView(view);	
		viewAdded.clear();
	}
	
	private void addView(TableLayout scoreContainer, View row)
	{		
		scoreContainer.addView(row);
		viewAdded.add(row);
	}
	
	private void fillRowInfo(ScoreBoardInfo.Item item, TableRow row)
	{
		setRowCell(row, item.userName, 1);
		setRowCell(row, "" + item.score, 1);	
		// Dates are written day/month/two-digit year.
		setRowCell(row, dateFormat.format(item.updatedTime), 1);
	}
	
	/**
	 * Lists one label per map script, so its positions match the indexes that the gallery
	 * selection uses in getMapScripts.
	 */
	private class TextAdapter extends BaseAdapter
	{
		private Context context;
		
		public TextAdapter(Context context)
		{
			this.context = context;
		}
		
		public int getCount()
		{
			return GameManager.getInstance().getMapScripts().length;
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled view is reused and only its text changes; styling is applied only when a
			// new label is made.
			TextView label = (TextView)convertView;
			if (label == null)
			{
				label = new TextView(context);
				label.setTextAppearance(context, android.R.style.TextAppearance_Large);
				label.setTextColor(Color.WHITE);
				label.setTypeface(Typeface.DEFAULT_BOLD);
				label.setTextSize(20);
			}

			// The label is a fixed prefix plus the 1-based map number, e.g. position 0 shows
			// number 1.
			label.setText("地图" + (position + 1));
			return label;
		}
	}
}
