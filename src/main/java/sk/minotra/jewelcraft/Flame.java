package sk.minotra.jewelcraft;

/**
 * Explosion flames: one frame per board cell, -1 where no flame burns. A flame shows frames 0 to 5,
 * one per update, and then goes out.
 */
public class Flame {

    private static final int FRAMES = 6;

    private static final int[] frames = new int[Game.JEWELSCOUNT];

    static {
        // Cells start with no flame as soon as the class loads, before any reset call.
        reset();
    }

    public static void reset() {
        for (int pos = 0; pos < Game.JEWELSCOUNT; pos++) {
            frames[pos] = -1;
        }
    }

    /**
     * Starts (or restarts) a flame on the cell at frame 0.
     */
    public static void setFlame(int pos) {
        frames[pos] = 0;
    }

    public static void update() {
        for (int pos = 0; pos < Game.JEWELSCOUNT; pos++) {
            // Frame 5 steps to 6 and goes out, so a flame set to 0 burns until the sixth update
            // after setFlame.
            if (frames[pos] >= 0 && ++frames[pos] >= FRAMES) {
                frames[pos] = -1;
            }
        }
    }

    public static int getFrame(int pos) {
        return frames[pos];
    }
}
