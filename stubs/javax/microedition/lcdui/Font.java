/*
 * Stand-in for MIDP's javax.microedition.lcdui.Font, part of the MIDP-on-Android layer that is
 * not in this tree: the height of Android's default text paint.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;

public class Font {

    private static final Font DEFAULT = new Font();

    private final Paint paint = new Paint();

    public static Font getDefaultFont() {
        return DEFAULT;
    }

    public int getHeight() {
        return Math.round(paint.getFontSpacing());
    }
}
