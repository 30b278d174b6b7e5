/*
 * Routes framework events to short sound effects on a SoundPool and manages looping MediaPlayer
 * background tracks, with one mute flag shared by both. load builds the pool once, lets the
 * subclass load its sounds and restores the saved mute flag. HandleEvent turns SoundOn and
 * SoundOff into mute changes. It sends every other event first to each SoundEventHandler with a
 * matching type, then to the subclass. The inner sound classes read the outer pool and mute flag,
 * so sounds loaded by resource need load to have run.
 */
package com.brarotra.framework.sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.brarotra.framework.ConfigurationManager;
import com.brarotra.framework.Skeleton.EventListenerUtil;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventManager;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.math.MathUtils;
import com.brarotra.framework.ui.UIUtility;

import java.io.IOException;
import java.util.ArrayList;

public abstract class SoundManagerBase implements EventListener
{
    public static final String SOUND_CONFIG = "SoundConfig";

    /**
     * Stream limit for the SoundPool; only a value set before load takes effect, since the pool is
     * created there once.
     */
    protected int MAX_STREAMS = 8;
    private boolean isMute;
    protected SoundPool soundPool;
    protected EventListenerUtil eventListenerUtil = new EventListenerUtil();
    private ArrayList<SoundEventHandler> soundEventHandlers = new ArrayList<>();
    private ArrayList<BackgroundSound> backgroundSounds = new ArrayList<>();

    public void load(Context context)
    {
        // Later calls do nothing. The subclass hook runs after the pool exists so it can create
        // Sound objects, and the stored mute flag, false when never saved, is applied last.
        if (soundPool == null)
        {
            eventListenerUtil.addEventType(EventType.SoundOn);
            eventListenerUtil.addEventType(EventType.SoundOff);
            soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
            initiateInternal(context);
            boolean isSilent = ConfigurationManager.getInstance().getBoolean(SOUND_CONFIG, false);
            setMute(isSilent);
        }
    }

    @Override
    public void HandleEvent(AbstractEvent e)
    {
        if (soundPool == null)
            return;

        switch (e.getType())
        {
        // SoundOn and SoundOff only change mute; they never reach the sound handlers or the
        // subclass.
        case SoundOn:
            setMute(false);
            return;
        case SoundOff:
            setMute(true);
            return;
        default:
            dispatchSoundEffect(e);
            internalHandleEvent(e);
        }
    }

    protected abstract void initiateInternal(Context context);

    protected abstract void internalHandleEvent(AbstractEvent e);

    public void filpMute()
    {
        setMute(!isMute);
    }

    public void setMute(boolean isMute)
    {
        // While muted, this leaves eventListenerUtil's registration but stays registered with
        // EventManager for SoundOn, so a later SoundOn can still reach HandleEvent and unmute.
        if (isMute)
        {
            eventListenerUtil.removeListener(this);
            EventManager.getInstance().addListener(EventType.SoundOn, this);
        }
        else
            eventListenerUtil.addListener(this);

        this.isMute = isMute;
        // Persisted under SOUND_CONFIG so the next load restores it.
        ConfigurationManager.getInstance().pubBoolean(SOUND_CONFIG, isMute);
        setMuteForBackgroundSounds(isMute);
    }

    public void setActivityState(boolean isRunning)
    {
        // Pauses or resumes background tracks with the activity, but only when not muted, because
        // muting has already stopped them and resuming must not undo that.
        if (isRunning)
        {
            if (!isMute)
                setMuteForBackgroundSounds(false);
        }
        else
        {
            if (!isMute)
                setMuteForBackgroundSounds(true);
        }
    }

    private void setMuteForBackgroundSounds(boolean isMute)
    {
        for (int i = 0; i < backgroundSounds.size(); i++)
            backgroundSounds.get(i).setMute(isMute);
    }

    public boolean isMute()
    {
        return isMute;
    }

    public void stopSound()
    {
        for (int i = 0; i < soundEventHandlers.size(); i++)
            soundEventHandlers.get(i).stopSounds();
    }

    public void addSoundEventHandler(EventType eventType, Sound sound)
    {
        addSoundEventHandler(new DefaultSoundEventHandler(eventType, sound));
    }

    public void addSoundEventHandler(SoundEventHandler soundEventHandler)
    {
        // Several handlers may share one event type, and each matching one is called in insertion
        // order; the type is registered so the manager receives that event.
        soundEventHandlers.add(soundEventHandler);
        eventListenerUtil.addEventType(soundEventHandler.getEventType());
    }

    public void addBackgroundSound(BackgroundSound backgroundSound)
    {
        // Duplicates are skipped, so a track gets each mute change once.
        if (!backgroundSounds.contains(backgroundSound))
            backgroundSounds.add(backgroundSound);
    }

    public void removeBackgroundSound(BackgroundSound backgroundSound)
    {
        backgroundSounds.remove(backgroundSound);
    }

    private void dispatchSoundEffect(AbstractEvent e)
    {
        for (int i = 0; i < soundEventHandlers.size(); i++)
        {
            SoundEventHandler eventHandler = soundEventHandlers.get(i);
            if (eventHandler.getEventType().equals(e.getType()))
                eventHandler.HandleEvent(e);
        }
    }

    /**
     * A SoundPool sample with a minimum gap in milliseconds between plays.
     */
    public class Sound
    {
        public int streamId;
        public int soundId;
        public float volume = 0.5f;
        public long stopDurartion;
        public long lastPlayedTime;
        public int priority;

        public Sound()
        {

        }

        public Sound(int soundResId, long stopDurartion, int priority)
        {
            int sound = soundPool.load(UIUtility.getMainAcitvity(), soundResId, 1);
            initiate(sound, stopDurartion, priority);
        }

        public void initiate(int soundId, long stopDurartion)
        {
            initiate(soundId, stopDurartion, 0);
        }

        public void initiate(int soundId, long stopDurartion, int priority)
        {
            this.soundId = soundId;
            this.stopDurartion = stopDurartion;
            this.priority = priority;
        }

        public void play()
        {
            if (!isMute)
            {
                long curTime = System.currentTimeMillis();
                // Example: stopDurartion 200 and last play at 1000 ms, so a call at 1200 is
                // ignored and one at 1201 plays; lastPlayedTime starts at 0, so the first call
                // normally plays.
                if (curTime > lastPlayedTime + stopDurartion)
                {
                    // Same volume on both channels, no looping, normal rate; the stream id is kept
                    // so stop can end the latest play.
                    streamId = soundPool.play(soundId, volume, volume, priority, 0, 1.0f);
                    lastPlayedTime = curTime;
                }
            }
        }

        public void stop()
        {
            // SoundPool.play returns 0 when it fails, so a zero id is not stopped.
            if (streamId > 0)
                soundPool.stop(streamId);
        }
    }

    /**
     * Plays one of several loaded sounds at random, never the same one twice in a row unless it is
     * the only one.
     */
    public class RandomSounds extends Sound
    {
        private int[] soundIds;
        private int previousRandom = -1;

        public RandomSounds(int[] soundResIds, long stopDurartion, int priority)
        {
            this.stopDurartion = stopDurartion;
            this.priority = priority;
            soundIds = new int[soundResIds.length];
            for (int i = 0; i < soundResIds.length; ++i)
            {
                soundIds[i] = soundPool.load(UIUtility.getMainAcitvity(),
                        soundResIds[i], 1);
            }
        }

        @Override
        public void play()
        {
            if (!isMute)
            {
                long curTime = System.currentTimeMillis();
                if (curTime > lastPlayedTime + stopDurartion)
                {
                    int random = MathUtils.randomInt(soundIds.length);
                    // Rerolls while the pick repeats the previous index; the length check keeps a
                    // single-sound array from looping forever, and previousRandom starting at -1
                    // keeps the first pick.
                    while (random == previousRandom && soundIds.length > 1)
                        random = MathUtils.randomInt(soundIds.length);

                    soundId = soundIds[random];
                    streamId = soundPool.play(soundId, volume, volume, priority, 0, 1.0f);
                    lastPlayedTime = curTime;
                    previousRandom = random;
                }
            }
        }
    }

    /**
     * A looping track that registers itself with the manager on creation, so mute and activity
     * changes reach it until dispose.
     */
    public class BackgroundSound
    {
        private MediaPlayer mediaPlayer;
        /**
         * The wish to play, kept while muted so unmuting can start the track.
         */
        private boolean isPlaying;

        public BackgroundSound(int resId)
        {
            mediaPlayer = MediaPlayer.create(UIUtility.getMainAcitvity(), resId);
            mediaPlayer.setLooping(true);
            addBackgroundSound(this);
        }

        public void dispose()
        {
            removeBackgroundSound(this);
            if (mediaPlayer != null)
            {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        public void play()
        {
            if (!isMute)
                prepareAndPlay();

            isPlaying = true;
        }

        public void stop()
        {
            isPlaying = false;
            mediaPlayer.stop();
        }

        public void setMute(boolean isMute)
        {
            // Muting stops the player but leaves isPlaying set, so a later unmute restarts it.
            if (isMute)
            {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
            }
            else
            {
                if (isPlaying && !mediaPlayer.isPlaying())
                    prepareAndPlay();
            }
        }

        private void prepareAndPlay()
        {
            // A stopped MediaPlayer must be prepared again before start, and stopping first puts
            // it in that state whatever state it was in.
            mediaPlayer.stop();
            try
            {
                mediaPlayer.prepare();
            }
            catch (IllegalStateException e)
            {
            }
            catch (IOException e)
            {
            }
            mediaPlayer.start();
        }
    }
}
