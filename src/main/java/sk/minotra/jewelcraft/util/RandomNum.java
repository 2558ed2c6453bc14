package sk.minotra.jewelcraft.util;

import java.util.Random;

/**
 * Random numbers for the board and its effects. Random is thread safe, so the paint thread may
 * call these too (Jewel's shake).
 */
public class RandomNum {

    private static final Random random = new Random();

    /**
     * Returns 0 to n - 1.
     */
    public static int getRandomUInt(int n) {
        // n must be positive, or nextInt throws IllegalArgumentException.
        return random.nextInt(n);
    }

    /**
     * Returns -(n - 1) to n - 1, so getRandomInt(2) gives -1, 0 or 1.
     */
    public static int getRandomInt(int n) {
        // n must be at least 1; getRandomInt(1) is always 0.
        return random.nextInt(2 * n - 1) - (n - 1);
    }

    /**
     * Returns a value from min to max - 1 with a random sign, so getRandomInt(8, 3) gives 3..7 or
     * -7..-3.
     */
    public static int getRandomInt(int max, int min) {
        // max must be greater than min.
        final int value = min + random.nextInt(max - min);
        return random.nextBoolean() ? value : -value;
    }
}
