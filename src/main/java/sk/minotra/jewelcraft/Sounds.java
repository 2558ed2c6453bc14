package sk.minotra.jewelcraft;

/**
 * The sound files. MUSIC_ indices pick a track of GAME_MUSIC_FILES for SoundManager.Play, SOUND_
 * indices an effect of GAME_SOUND_FILES for SoundManager.playSfx.
 */
public class Sounds {

    /**
     * Each MUSIC_ value must stay equal to its file's index in GAME_MUSIC_FILES.
     */
    public static final int MUSIC_MENU = 0;
    public static final int MUSIC_GAME = 1;
    public static final int MUSIC_WIN = 2;
    public static final int MUSIC_OVER = 3;
    /** The tap of the back button, played once on the music player. */
    public static final int MUSIC_TAP2 = 4;

    public static final String[] GAME_MUSIC_FILES = {
        "/menu.wav", "/game.wav", "/win.wav", "/over.wav", "/tap2.wav"
    };

    /**
     * Each SOUND_ value must stay equal to its file's index in GAME_SOUND_FILES.
     */
    public static final int SOUND_TAP = 0;
    public static final int SOUND_TAP2 = 1;
    public static final int SOUND_DESTROY = 2;
    public static final int SOUND_BONUS = 3;
    public static final int SOUND_EXPLODE = 4;
    public static final int SOUND_CROSS = 5;
    public static final int SOUND_SPECTRUM = 6;

    public static final String[] GAME_SOUND_FILES = {
        "/tap.wav", "/tap2.wav", "/destroy.wav", "/bonus.wav", "/explode.wav", "/cross.wav",
        "/spectrum.wav"
    };

    /** Effects to hold back, as bits; the game plays an effect only while its bit is clear. */
    public static int played = 0;
}
