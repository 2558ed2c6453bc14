package sk.minotra.jewelcraft;

/**
 * Player settings kept while the game runs.
 */
public class Settings {

    /** Whether the player has turned music and sound on. */
    public static boolean musicOn = false;
}
