/*
 * Runs the game as a MIDlet: startApp shows one canvas, and quitApp ends the app through the
 * instance that the constructor stored.
 */
package sk.minotra.jewelcraft;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the game canvas once and shows it.
 */
public class X extends MIDlet {

    public static X singleton;
    private MainCanvas mainCanvas;

    public X() {
        singleton = this;
    }

    public void startApp() {
        // startApp runs again after a pause, so the canvas is made only once and then kept.
        if (mainCanvas == null) {
            mainCanvas = new MainCanvas();
        }
        Display.getDisplay(this).setCurrent(mainCanvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public static void quitApp() {
        singleton.destroyApp(true);
        singleton.notifyDestroyed();
    }
}
