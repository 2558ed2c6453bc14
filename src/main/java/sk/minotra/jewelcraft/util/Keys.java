package sk.minotra.jewelcraft.util;

import java.util.Vector;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Keys held down and the game actions they give: 1 up, 2 down, 3 left, 4 right, 5 fire. Key events
 * arrive on the UI thread while the game loop polls, so the key list is a synchronized Vector.
 */
public class Keys {

    public static GameCanvas canvas;

    private static final Vector pressedKeys = new Vector();

    public static void keyPressed(int keyCode) {
        // A held key is stored only once, so a single release frees it.
        if (!isKeyPressed(keyCode)) {
            pressedKeys.addElement(new Integer(keyCode));
        }
    }

    /**
     * Releasing a key that is not held does nothing.
     */
    public static void keyReleased(int keyCode) {
        pressedKeys.removeElement(new Integer(keyCode));
    }

    public static boolean isKeyPressed(int keyCode) {
        return pressedKeys.contains(new Integer(keyCode));
    }

    public static boolean isActionPressed(int action) {
        // The lock holds the list still between size() and elementAt(), so a release on the UI
        // thread cannot remove an element in between.
        synchronized (pressedKeys) {
            for (int i = 0; i < pressedKeys.size(); i++) {
                if (isActionGeneratedByKey(action, ((Integer) pressedKeys.elementAt(i)).intValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The D-pad (19 to 23), ENTER (66) and the keypad's 2, 8, 4, 6 and 5 (9, 15, 11, 13 and 12;
     * touch "select" sends 12) give the actions.
     */
    public static boolean isActionGeneratedByKey(int action, int keyCode) {
        // Each listed key gives exactly one action; every other key gives none.
        switch (keyCode) {
        case 19:
        case 9:
            return action == 1;
        case 20:
        case 15:
            return action == 2;
        case 21:
        case 11:
            return action == 3;
        case 22:
        case 13:
            return action == 4;
        case 23:
        case 66:
        case 12:
            return action == 5;
        }
        return false;
    }

    public static boolean isFKLeftCode(int keyCode) {
        return keyCode == -6;
    }

    public static boolean isFKRightCode(int keyCode) {
        return keyCode == -7;
    }

    public static void resetAllPressedKeysAndActions() {
        pressedKeys.removeAllElements();
    }
}
