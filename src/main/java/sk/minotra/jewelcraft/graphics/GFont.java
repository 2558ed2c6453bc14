package sk.minotra.jewelcraft.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bitmap font: one strip image with the glyphs side by side, glyph i being the next widths[i]
 * pixels after glyph i - 1. A width table longer than the character list is fine; the extra
 * entries are ignored. A character that is not in the list is looked up again in upper case
 * (the strips have capitals only, and the game header writes "m:" and "d"), and one that is
 * still missing, such as the space, leaves a gap of spaceWidth.
 */
public class GFont {

    private Image strip;
    private char[] chars;
    private short[] widths;
    private int[] offsets;
    private short spacing;
    private int spaceWidth;

    public GFont(Image strip, char[] chars, short[] widths, short spacing, int spaceWidth) {
        this.strip = strip;
        this.chars = chars;
        this.widths = widths;
        this.spacing = spacing;
        this.spaceWidth = spaceWidth;
        // offsets[0] stays 0. Widths 5, 4, 6 give offsets 0, 5, 9.
        offsets = new int[chars.length];
        // Only chars.length offsets are made, so width entries past the list are never read.
        for (int i = 1; i < chars.length; i++) {
            offsets[i] = offsets[i - 1] + widths[i - 1];
        }
    }

    public int getHeight() {
        return strip.getHeight();
    }

    /** Index of the glyph drawn for c, or -1 when the strip has none. */
    private int indexOf(char c) {
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == c) {
                    return i;
                }
            }
            // The second pass searches the upper case form. A character that is already upper case
            // is just searched twice.
            c = Character.toUpperCase(c);
        }
        return -1;
    }

    /** How far the pen moves for c: the glyph and the spacing, or spaceWidth for a missing glyph. */
    public int charWidth(char c) {
        int i = indexOf(c);
        // Spacing is added only after a found glyph, never after a gap.
        return i < 0 ? spaceWidth : widths[i] + spacing;
    }

    public int stringWidth(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            w += charWidth(s.charAt(i));
        }
        return w;
    }

    /** Draws s with its top-left corner at x, y. */
    public void drawString(Graphics g, String s, int x, int y) {
        for (int i = 0; i < s.length(); i++) {
            int idx = indexOf(s.charAt(i));
            // A glyph of width 0 draws nothing but still moves the pen by the spacing.
            if (idx >= 0 && widths[idx] > 0) {
                // The glyph's slice of the strip at full strip height, untransformed.
                g.drawRegion(strip, offsets[idx], 0, widths[idx], strip.getHeight(), 0, x, y, Graphics.TOP | Graphics.LEFT);
            }
            // Moving by charWidth keeps drawn text as wide as stringWidth measured it.
            x += charWidth(s.charAt(i));
        }
    }
}
