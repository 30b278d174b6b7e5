/*
 * A single shared controller for the game's mode (main menu, playing, paused, game over). initiate
 * must run first: it binds the activity and its views, and on the first call only it registers for
 * events and keys and reads every map script from the XML resources. Events then drive the mode:
 * LoadLevel and Restart reset the entity, event, plane and line managers and build a Map, Landed
 * raises the score, and Crash ends the game and records the score. update spawns planes while
 * playing, and all view changes are posted to the activity's handler.
 */
package com.brarotra.flightcontrol.game;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.view.KeyEvent;
import android.view.View;

import com.brarotra.flightcontrol.GLScreenView;
import com.brarotra.flightcontrol.activities.LevelSelectorActivity;
import com.brarotra.flightcontrol.activities.ScoreActivity;
import com.brarotra.flightcontrol.activities.TutorialActivity;
import com.brarotra.flightcontrol.entities.LineManager;
import com.brarotra.flightcontrol.entities.Map;
import com.brarotra.flightcontrol.entities.Plane;
import com.brarotra.flightcontrol.entities.PlaneGenerator;
import com.brarotra.flightcontrol.maps.MapScript;
import com.brarotra.flightcontrol.maps.MapXMLUtils;
import com.brarotra.flightcontrol.score.ScoreManager;
import com.brarotra.flightcontrol.sound.SoundManager;
import com.brarotra.flightcontrol.ui.GameOverView;
import com.brarotra.flightcontrol.ui.InGameMenuView;
import com.brarotra.flightcontrol.ui.MainMenuView;
import com.brarotra.flightdirector.MainActivity;
import com.brarotra.flightdirector.R;
import com.brarotra.framework.Skeleton.EventListenerUtil;
import com.brarotra.framework.entities.EntityManager;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.events.LoadLevelEvent;
import com.brarotra.framework.touch.TouchManager;
import com.brarotra.framework.ui.UIUtility;
import com.brarotra.manipulation.PlaneManipulator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class GameManager implements EventListener, TouchManager.KeyProcessor
{
	public static enum Mode
	{
		MainMenu,
		Playing,
		Paused,
		GameOver
	}
	
	/**
	 * Created eagerly and shared through getInstance.
	 */
	private static GameManager instance = new GameManager();	
	private MainActivity mainActivity;
	private Mode mode;
	private EventListenerUtil eventListenerUtil = new EventListenerUtil();
	
	/**
	 * Keeps listener, level scan and key registration to a single run even when initiate is called
	 * again with a new activity.
	 */
	private boolean isInitiated;
	
	private InGameMenuView ingamemenuView;
	private GameOverView gameoverView;
	private MainMenuView mainMenuView;
	
	private int currentLevelIndex;
	private MapScript[] mapScripts;
	private int score;
	private String scoreStr;
	
	public static GameManager getInstance()
	{
		return instance;
	}
	
	private GameManager() { }
	
	public void initiate(MainActivity mainActivity)
	{
		this.mainActivity = mainActivity;
		
		// Views are looked up on every call because the activity passed in may be a new one.
		getViews();
		if (!isInitiated)
		{
			addListener();
			searchLevelsFromContext();
			TouchManager.getInstace().add(this);
			isInitiated = true;
		}
		
		// mode is null only on the first call, which therefore opens the main menu.
		if (mode == null || mode.equals(Mode.MainMenu))
		{
			mainMenu();
		}
		else if (isPaused())
		{
			// The menu may still show from before the surface went: it is shown, not flipped.
			mainActivity.getHandler().post(new Runnable(){

				@Override
				public void run() 
				{
					ingamemenuView.show(true);
				}});
		}
		else if (isGameOvering())
		{
			shownGameOverView();
		}
		else if (isPlaying()) 
		{
			// Showing and then hiding leaves the in-game menu hidden while play continues.
			mainActivity.getHandler().post(new Runnable(){

				@Override
				public void run() 
				{
					ingamemenuView.show(true);
					ingamemenuView.show(false);
				}});
		}
	}
	
	public void update(float elapsedTime)
	{
		// Spawning stops at 20 planes; the generator returns null on frames with nothing to spawn.
		if(isPlaying() && PlaneManipulator.getInstance().getPlaneCount() < 20)
		{
			Plane plane = PlaneGenerator.getInstance().generator(elapsedTime);
			if(plane != null)
			{
				PlaneManipulator.getInstance().addPlane(plane);
			}
		}
	}
	
	public void reloadLevel()
	{
		loadLevel(currentLevelIndex);
	}
	
	public void loadLevel(int levelIndex)
	{
		mode = Mode.Playing;
		// An index past the end wraps to the first map; with 5 maps, index 5 loads map 0.
		currentLevelIndex = (levelIndex >= mapScripts.length) ? 0 : levelIndex;
			
		// Old entities, pending events and planes are cleared before the manipulator is attached
		// again, so nothing from the last level carries over.
		EntityManager.getInstance().clearTemporary();
		EventManager.getInstance().cancelAllEvents();
		PlaneManipulator.getInstance().finish();
		GLScreenView.changeManipulator(PlaneManipulator.getInstance());
		
		PlaneGenerator.getInstance().reset();
		
		// Prepares 10 lines ahead of play.
		LineManager.getInstance().preAllocate(10);
		
		score = 0;
		scoreStr = "SCORE:" + score;
		
		new Map(mapScripts[currentLevelIndex]);
	}

	public boolean isPlaying()
	{
		return mode.equals(Mode.Playing);
	}
	
	public boolean isPaused()
	{
		return mode.equals(Mode.Paused);
	}
	
	public boolean isGameOvering()
	{
		return mode.equals(Mode.GameOver);
	}

	@Override
	public void flushKeys(int[] keys, int keyCount) 
	{
		// Only the first keyCount entries are read; the rest of the array is ignored.
		for(int i = 0; i < keyCount; ++i)
		{
			int keyCode = keys[i];
			switch(keyCode)
			{
			case KeyEvent.KEYCODE_MENU:
				bringMenu();
				break;					
			}
		}
	}
	
	public void bringMenu()
	{
		// The menu is flipped only while playing or paused, never from the main menu or game over.
		if(isPlaying() || isPaused())
		{
			flipInGameMenu();
		}
	}

	private void flipInGameMenu()
	{
		// Views are touched only through the activity's handler, since Android views must be
		// changed on the UI thread.
		mainActivity.getHandler().post(new Runnable(){

			@Override
			public void run() 
			{
				ingamemenuView.flip();
			}
		});
	}
	
	private void getViews()
	{
		gameoverView = (GameOverView)mainActivity.findViewById(R.id.gameover_view);
		ingamemenuView  = (InGameMenuView)mainActivity.findViewById(R.id.ingamemenu_view);
		mainMenuView = (MainMenuView)mainActivity.findViewById(R.id.mainmenuview);
	}
	
	private void addListener()
	{
		eventListenerUtil.addEventType(EventType.MainMenu);
		eventListenerUtil.addEventType(EventType.Tutorial);
		eventListenerUtil.addEventType(EventType.HighScore);
		
		eventListenerUtil.addEventType(EventType.Restart);
		
		eventListenerUtil.addEventType(EventType.Crash);
		eventListenerUtil.addEventType(EventType.Landed);
		
		eventListenerUtil.addEventType(EventType.LoadLevel);
		eventListenerUtil.addEventType(EventType.SelectLevel);
		
		// Registers this manager for the event types listed above.
		eventListenerUtil.addListener(this);
	}

	@Override
	public void HandleEvent(AbstractEvent e)
	{
		EventType type = e.getType();
		switch(type)
		{
		case MainMenu:
			mainMenu();
			break;
		case SelectLevel:
			selectLevel();
			break;
		case Tutorial:
			tutorial();
			break;
		case HighScore:
			highScore();
			break;
			
		case Restart:
			restart();
			break;
			
		case Landed:
			// Each landing adds one point and rebuilds the text; a score of 2 becomes "SCORE:3".
			score ++;
			scoreStr = "SCORE:" + score;
			break;
		case Crash:
			gameOver();
			break;
		case LoadLevel:	
			LoadLevelEvent loadLevelEvent = (LoadLevelEvent)e;
			loadLevel(loadLevelEvent.getLevelIndex());
			break;	
		// Types not registered in addListener are ignored.
		default:
			break;
		}			
	}

	private void mainMenu()
	{
		mode = Mode.MainMenu;
		SoundManager.getInstance().stopSound();
		stopGaming();
		
		mainActivity.getHandler().post(new Runnable(){

			@Override
			public void run() 
			{
				mainMenuView.show(true);
			}
		});
	}

	private void selectLevel()
	{
		stopGaming();
		mainActivity.getHandler().post(new Runnable(){

			@Override
			public void run() 
			{
				mainMenuView.show(false);
				Intent intent = new Intent(mainActivity, LevelSelectorActivity.class);
				mainActivity.startActivity(intent);
			}
		});
	}

	private void tutorial()
	{		
		stopGaming();
		mainActivity.getHandler().post(new Runnable(){

			@Override
			public void run() 
			{
				Intent intent = new Intent(mainActivity, TutorialActivity.class);
				mainActivity.startActivity(intent);
			}
		});
	}
	
	private void highScore()
	{
		Intent intent = new Intent(mainActivity, ScoreActivity.class);
		mainActivity.startActivity(intent);
	}
	
	private void gameOver()
	{		
		// Several crashes in a row end the game once, so the score is recorded and the view shown
		// a single time.
		if (!isGameOvering())
		{
			mode = Mode.GameOver;
			PlaneManipulator.getInstance().setStoped(true);
			
			// Stores this run's score under the level index it was played on.
			ScoreManager.getInstance().updateScore(currentLevelIndex, score);
			shownGameOverView();
		}
	}

	private void shownGameOverView()
	{
		mainActivity.getHandler().post(new Runnable(){

			@Override
			public void run() 
			{
				gameoverView.setVisibility(View.VISIBLE);
				gameoverView.show();
			}
		});
	}
	
	private void restart()
	{
		SoundManager.getInstance().stopSound();
		// Replays the same level index through loadLevel, which resets the score to 0.
		getInstance().reloadLevel();
	}
	
	private void stopGaming()
	{
		// The manipulator is detached from the screen view before it is finished and entities and
		// lines are cleared.
		GLScreenView.changeManipulator(null);
		PlaneManipulator.getInstance().finish();
		EntityManager.getInstance().clearTemporary();
		LineManager.getInstance().clear();
		
		mainActivity.getHandler().post(new Runnable(){

			@Override
			public void run() 
			{
				gameoverView.setVisibility(View.GONE);
			}
		});
	}

	public int getScore()
	{
		return score;
	}
	
	public String getScoreInfo()
	{
		return scoreStr;
	}
	
	public MapScript[] getMapScripts()
	{
		return mapScripts;
	}
	
	private void searchLevelsFromContext()
	{
		// Collects every XML resource whose field name contains "map", in numeric order, and
		// parses each into a MapScript at the same index.
		int[] levelIds = getXMLPrefix("map");
		mapScripts = new MapScript[levelIds.length];
		for(int i = 0; i < levelIds.length; ++i)
		{
			mapScripts[i] = loadFromResourceId(levelIds[i]);
		}
	}
	
	private int[] getXMLPrefix(final String prefix)
	{
		Field[] fields = R.xml.class.getFields();
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < fields.length; ++i) 
		{
			// Matches "map" anywhere in the name, not only at the start.
			if(fields[i].getName().indexOf(prefix) >= 0)
			{
				names.add(fields[i].getName());
			}
		}
		
		String[] levelNames = new String[names.size()];
		names.toArray(levelNames);
		
		// Orders names by the number after the prefix, so map2 comes before map10 where a plain
		// string sort would put map10 first; the text after the prefix must parse as an int or
		// parseInt throws.
		Arrays.sort(levelNames, new Comparator<String>(){

			@Override
			public int compare(String name1, String name2) 
			{
				name1 = name1.toLowerCase();
				name2 = name2.toLowerCase();
				
				int firstMapIndex = name1.indexOf(prefix);
				int secondMapIndex = name2.indexOf(prefix);
				
				int offset = 0;
				if (firstMapIndex >= 0 && secondMapIndex >= 0)
				{
					firstMapIndex += prefix.length();
					secondMapIndex += prefix.length();
					
					int firstIndex = Integer.parseInt(name1.substring(firstMapIndex));
					int secondIndex = Integer.parseInt(name2.substring(secondMapIndex));
					
					offset = firstIndex - secondIndex;
				}
				return offset;
			}});
		
		
		int[] ids = new int[levelNames.length];
		for(int i = 0; i < levelNames.length; ++i)
		{
			try
			{
				// Reads the resource id from the R.xml field of that name; if the lookup fails the
				// entry stays 0.
				ids[i] = R.xml.class.getDeclaredField(levelNames[i]).getInt(R.xml.class);	
			}
			catch (IllegalArgumentException e) 
			{
				e.printStackTrace();
			}
			catch (SecurityException e) 
			{
				e.printStackTrace();
			} 
			catch (IllegalAccessException e) 
			{
				e.printStackTrace();
			} catch (NoSuchFieldException e) 
			{
				e.printStackTrace();
			}
		}
		
		return ids;
	}
	
	private MapScript loadFromResourceId(int id)
	{
		XmlResourceParser xmlParser = UIUtility.getMainAcitvity().getResources().getXml(id);
		MapScript mapScript = MapXMLUtils.read(xmlParser);
		// Stores the background drawable id, or -1 if no drawable matches the texture name.
		mapScript.setResourceId(tryGetResourceId(mapScript.getTextureName()));
		
		return mapScript;
	}
	
	/**
	 * Try to get resource id of the background png resource
	 * @param backgroundName background name
	 * @return resource id if suceed, otherwise -1
	 */
	private int tryGetResourceId(String backgroundName)
	{
		try 
		{
			// Looks the drawable up by field name in R.drawable.
			return R.drawable.class.getDeclaredField(backgroundName).getInt(R.drawable.class);
		} 
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		} 
		catch (SecurityException e) 
		{
			e.printStackTrace();
		}  
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} 
		catch (NoSuchFieldException e) 
		{
			e.printStackTrace();
		}
		
		return -1;
	}
	
	/**
	 * Sets the mode directly, with none of the view or game changes that the event handlers make.
	 */
	public void setMode(Mode mode) 
	{
		this.mode = mode;
	}
	
	public Mode getMode()
	{
		return mode;
	}
}
