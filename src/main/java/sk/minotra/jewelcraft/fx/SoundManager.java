package sk.minotra.jewelcraft.fx;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.RateControl;

import sk.minotra.jewelcraft.Common;

/**
 * Music and sound effects through the MIDP media API. Each manager plays one track of its play
 * list at a time; effects are loaded once for all managers and played by file name. Sound on/off
 * is one switch shared by all managers: while it is off nothing starts.
 */
public class SoundManager {

    private static final String TYPE = "audio/x-wav";

    /**
     * Static, so switching one manager switches every manager.
     */
    private static boolean soundOn = false;
    /**
     * Static and keyed by file name, so each effect is loaded once for all managers.
     */
    private static final Hashtable sfxPlayers = new Hashtable();

    private String[] playList;
    private Player music;

    public SoundManager() {
    }

    public void LoadPlayList(String[] files) {
        playList = files;
    }

    /** Creates and prefetches a player for every effect file, so an effect starts at once. */
    public static synchronized void LoadSfxList(String[] files) {
        for (int i = 0; i < files.length; i++) {
            // Files already loaded are skipped, so the list can be loaded again cheaply.
            if (!sfxPlayers.containsKey(files[i])) {
                Player player = createPlayer(files[i]);
                // A file that fails to load is left out, and playSfx for it does nothing.
                if (player != null) {
                    sfxPlayers.put(files[i], player);
                }
            }
        }
    }

    public static void playSfx(String file) {
        playSfx(file, 1.0f);
    }

    /** Plays a loaded effect from its start at the given speed (1 is normal). */
    public static synchronized void playSfx(String file, float rate) {
        Player player = (Player) sfxPlayers.get(file);
        if (!soundOn || player == null) {
            return;
        }
        try {
            // Stopping and rewinding restarts an effect that is still playing instead of leaving
            // it to finish.
            player.stop();
            player.setMediaTime(0);
            RateControl rateControl = (RateControl) player.getControl("RateControl");
            if (rateControl != null) {
                // RateControl counts in thousandths of a percent: 100000 is normal speed, and rate
                // 1.5 gives 150000. Without the control the effect plays at its normal speed.
                rateControl.setRate(Math.round(rate * 100000));
            }
            player.start();
        } catch (MediaException e) {
            Common.trace("playSfx " + file + ": " + e);
        }
    }

    /** Stops the current track and plays track index of the play list; loops -1 repeats it forever. */
    public synchronized void Play(int index, int loops) {
        // Stopping comes before the sound check, so a switched-off manager still closes its old
        // track.
        Stop();
        if (!soundOn) {
            return;
        }
        // A new player for each Play. The play list must be loaded and index within it.
        music = createPlayer(playList[index]);
        if (music != null) {
            try {
                music.setLoopCount(loops);
                music.start();
            } catch (MediaException e) {
                Common.trace("Play " + playList[index] + ": " + e);
            }
        }
    }

    public synchronized void Stop() {
        if (music != null) {
            music.close();
            // A closed player cannot start again, so the reference is dropped.
            music = null;
        }
    }

    public boolean IsSoundOn() {
        return soundOn;
    }

    public void SetSoundOn(boolean on) {
        // Does not stop what is playing; only later Play and playSfx calls check the switch.
        soundOn = on;
    }

    private static Player createPlayer(String file) {
        try {
            Player player = Manager.createPlayer(SoundManager.class.getResourceAsStream(file), TYPE);
            player.realize();
            // Realized and prefetched here, so that start has less left to do.
            player.prefetch();
            return player;
        } catch (IOException e) {
            Common.trace("sound " + file + ": " + e);
        } catch (MediaException e) {
            Common.trace("sound " + file + ": " + e);
        }
        // Null on any failure; every caller checks for it.
        return null;
    }
}
