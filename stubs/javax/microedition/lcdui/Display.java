/*
 * Stand-in for MIDP's javax.microedition.lcdui.Display, part of the MIDP-on-Android layer that is
 * not in this tree: the current screen is the content view of the MIDlet's activity.
 */
package javax.microedition.lcdui;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public class Display {

    private static final Display DISPLAY = new Display();

    private GameCanvas current;

    /**
     * One Display for all; MIDP keeps one per MIDlet.
     */
    public static Display getDisplay(MIDlet midlet) {
        return DISPLAY;
    }

    public void setCurrent(GameCanvas canvas) {
        current = canvas;
        InlogicMidletActivity.DEFAULT_ACTIVITY.setContentView(canvas);
        canvas.requestFocus();
    }

    public GameCanvas getCurrent() {
        return current;
    }
}
