package sk.minotra.jewelcraft.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A fixed pool of short-lived particles: sprite particles show three frames of a sheet, coloured
 * ones are filled squares. Positions are pixels (the particle's centre); velocities and
 * accelerations are eighths of a pixel per update, so the callers' upward speed of 12..27 with a
 * pull of 2..5 makes a small burst that rises a few pixels and then falls. Layer 0 is painted
 * under the board clip, layer 1 over the whole screen.
 */
public class Particles {

    private static final int MAX_PARTICLES = 256;
    /**
     * Positions keep 3 bits of fraction, that is eighths of a pixel.
     */
    private static final int SHIFT = 3;

    private static final int[] x = new int[MAX_PARTICLES];
    private static final int[] y = new int[MAX_PARTICLES];
    private static final int[] vx = new int[MAX_PARTICLES];
    private static final int[] vy = new int[MAX_PARTICLES];
    private static final int[] ax = new int[MAX_PARTICLES];
    private static final int[] ay = new int[MAX_PARTICLES];
    private static final int[] life = new int[MAX_PARTICLES];
    private static final int[] age = new int[MAX_PARTICLES];
    private static final int[] layer = new int[MAX_PARTICLES];
    /** First frame of a sprite particle, or the square size of a coloured one. */
    private static final int[] frameOrSize = new int[MAX_PARTICLES];
    private static final int[] rgb = new int[MAX_PARTICLES];
    /** null for a coloured particle. */
    private static final Sprite[] sprite = new Sprite[MAX_PARTICLES];

    /**
     * A sprite particle that steps through frames frame, frame + 1 and frame + 2 over its life
     * (in updates). It is dropped when the pool is full.
     */
    public static void createParticle(int px, int py, int pvx, int pvy, int pax, int pay, Sprite spr,
            int frame, int lifeTime, int lay) {
        create(px, py, pvx, pvy, pax, pay, spr, frame, 0, lifeTime, lay);
    }

    /**
     * A filled square of size pixels in colour color (0xRRGGBB). It is dropped when the pool is
     * full.
     */
    public static void createParticle(int px, int py, int pvx, int pvy, int pax, int pay, int size,
            int color, int lifeTime, int lay) {
        create(px, py, pvx, pvy, pax, pay, null, size, color, lifeTime, lay);
    }

    /**
     * Takes the first free slot. life is written last, as paint (on another thread) only draws
     * slots with a life left.
     */
    private static void create(int px, int py, int pvx, int pvy, int pax, int pay, Sprite spr,
            int frameSize, int color, int lifeTime, int lay) {
        for (int i = 0; i < MAX_PARTICLES; i++) {
            if (life[i] <= 0) {
                // A centre at pixel 10 is stored as 80.
                x[i] = px << SHIFT;
                y[i] = py << SHIFT;
                vx[i] = pvx;
                vy[i] = pvy;
                ax[i] = pax;
                ay[i] = pay;
                sprite[i] = spr;
                frameOrSize[i] = frameSize;
                rgb[i] = color;
                age[i] = 0;
                layer[i] = lay;
                life[i] = lifeTime;
                return;
            }
        }
    }

    /**
     * Moves every live particle by its velocity, then adds the acceleration; a particle whose life
     * is used up frees its slot.
     */
    public static void update() {
        for (int i = 0; i < MAX_PARTICLES; i++) {
            if (life[i] > 0) {
                // Velocity is applied before acceleration, so vy -20 with ay 3 moves -20, then
                // -17, then -14 eighths.
                x[i] += vx[i];
                y[i] += vy[i];
                vx[i] += ax[i];
                vy[i] += ay[i];
                // The particle lives lifeTime updates; a lifeTime of 0 or less leaves the slot
                // free at once.
                if (++age[i] >= life[i]) {
                    life[i] = 0;
                }
            }
        }
    }

    public static void paint(Graphics g, int lay) {
        for (int i = 0; i < MAX_PARTICLES; i++) {
            // life is read once, so update on the other thread cannot turn the divisor to 0 after
            // the check.
            final int lifeTime = life[i];
            if (lifeTime > 0 && layer[i] == lay) {
                // The arithmetic shift rounds towards minus infinity, so -1 eighth lands on pixel
                // -1.
                final int px = x[i] >> SHIFT;
                final int py = y[i] >> SHIFT;
                final Sprite spr = sprite[i];
                if (spr != null) {
                    // Life 9 shows frame + 0 at ages 0..2, + 1 at 3..5 and + 2 at 6..8; min caps
                    // an age that has reached lifeTime.
                    spr.setFrame(frameOrSize[i] + Math.min(2, age[i] * 3 / lifeTime));
                    spr.setPosition(px - (spr.getWidth() >> 1), py - (spr.getHeight() >> 1));
                    spr.paint(g);
                } else {
                    final int size = frameOrSize[i];
                    g.setColor(rgb[i]);
                    // Size 5 covers px - 2 to px + 2.
                    g.fillRect(px - (size >> 1), py - (size >> 1), size, size);
                }
            }
        }
    }

    public static void resetParticles() {
        for (int i = 0; i < MAX_PARTICLES; i++) {
            life[i] = 0;
            // Dropping the sprites lets them be collected; life 0 already hides every slot.
            sprite[i] = null;
        }
    }
}
