/*
 * A full-screen game canvas that keeps a stack of screens, runs them on its own thread and routes
 * input to the top one. The constructor picks a language from the locale application property,
 * falling back to English, starts the loop thread and loads the music and sound lists. Until the
 * first paint the loop only requests repaints; that paint measures the real canvas size, sets up
 * graphics directories and pushes the splash screen. After that, under the canvas lock, the loop
 * updates every screen about every 25 ms and paint draws them all, bottom first.
 */
package sk.minotra.jewelcraft;

import inlogic.android.app.InlogicMidletActivity;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

import sk.minotra.jewelcraft.fx.SoundManager;
import sk.minotra.jewelcraft.screen.IScreen;
import sk.minotra.jewelcraft.screen.ScreenSplash;
import sk.minotra.jewelcraft.util.Keys;

public class MainCanvas extends GameCanvas implements Runnable {

    public static final int FPS = 25;
    /**
     * Only the thread equal to this field keeps looping in run; assigning a new thread makes any
     * older one leave its loop.
     */
    private static Thread mainThread = null;
    public static SoundManager soundManager = null;
    public static SoundManager soundsManager = null;
    public static int lastPointerPressedX = 0;
    public static int lastPointerPressedY = 0;
    /**
     * WIDTH and HEIGHT become the measured clip size on the first paint; the _FROM_DC pair keep
     * the design size parsed in the static block.
     */
    public static int WIDTH = 0;
    public static int HEIGHT = 0;
    public static int WIDTH_FROM_DC = 0;
    public static int HEIGHT_FROM_DC = 0;
    public static int counterX = 0;
    public static int counterY = 0;
    public static int slcPack = 0;
    public static int moveCounter = 0;
    public static boolean moveCheck = false;
    public static int controlsTut = 0;
    public static int ctrl = 0;
    /* celkovy pocet hvezdicek nivoch s bonusz levelmi */
    public static boolean webControl = false;
    public static int totalStars = 0;
    public static int totalBonusStars = 0;
    public static boolean touchActivated = false;

    static {
        // Split at the x when the class loads, giving 240 wide and 320 high.
        String fullCanvasSize = "240x320";
        try {
            WIDTH = WIDTH_FROM_DC = Integer.valueOf(fullCanvasSize.substring(0, fullCanvasSize.indexOf("x")));
            HEIGHT = HEIGHT_FROM_DC = Integer.valueOf(fullCanvasSize.substring(fullCanvasSize.indexOf("x") + 1));
        } catch (Exception e) {
        }
    }
    // Kindle flag (1/0)
    public static int kindle = 0;
    public static int playMusic = 25;
    /**
     * Set once by the first paint; until then run updates no screens.
     */
    private boolean bScreenSizeAdjusted;
    /**
     * True from a hide until the next show that is accepted.
     */
    public boolean interuptionIn;
    /**
     * Time of the last screen update, in milliseconds.
     */
    public long lLastRun;
    /**
     * Stack of screens; the last element is the top screen and receives input.
     */
    private Vector activeScreens;

    public MainCanvas() {
        super(false);
        String strDefaultLanguage = MIDlet.DEFAULT_MIDLET.getAppProperty("locale");

        // Any locale that starts with one of these six codes is passed on whole; any other locale
        // falls back to en.
        boolean bSupported = false;
        bSupported |= strDefaultLanguage.startsWith("de");
        bSupported |= strDefaultLanguage.startsWith("en");
        bSupported |= strDefaultLanguage.startsWith("es");
        bSupported |= strDefaultLanguage.startsWith("fr");
        bSupported |= strDefaultLanguage.startsWith("pt");
        bSupported|= strDefaultLanguage.startsWith("it");
        System.out.println("Jazyk: " + strDefaultLanguage);
        if(bSupported)
            Resources.initLangDirs(strDefaultLanguage);
        else
            Resources.initLangDirs("en");
        activeScreens = new Vector();
        initCanvas();
        Keys.canvas = this;

        soundManager = new SoundManager();
        soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES);
        soundsManager = new SoundManager();
        SoundManager.LoadSfxList(Sounds.GAME_SOUND_FILES);
    }
    public void startGame(){
    	// Replaces mainThread, so the loop started in initCanvas ends and the new thread takes
    	// over.
    	mainThread = new Thread(this);
        mainThread.start();
    }

    /**
     * The loop starts here, and while bScreenSizeAdjusted is false it only asks for repaints until
     * the first paint.
     */
    private void initCanvas() {
        super.setFullScreenMode(true);
        mainThread = new Thread(this);
        mainThread.start();
        interuptionIn = false;
        bScreenSizeAdjusted = false;
        lLastRun = 0;
    }

    /**
     * Swaps out the top screen. An empty stack or a null screen leaves everything as it was. The
     * stack is changed, walked by the loop and painted under the canvas's lock, so neither thread
     * sees it half changed.
     */
    public synchronized void changeLastActiveScreen(IScreen newScreen) {
        if (newScreen == null) {
            return;
        }
        if (activeScreens.size() == 0) {
            return;
        }
        // Pressed keys and actions are cleared, so the new top screen starts with none.
        Keys.resetAllPressedKeysAndActions();
        ((IScreen) activeScreens.lastElement()).afterHide();
        activeScreens.removeElement(activeScreens.lastElement());

        newScreen.beforeShow();
        activeScreens.addElement(newScreen);
    }

    public synchronized void addActiveScreen(IScreen newScreen) {
        if (newScreen == null) {
            return;
        }
        Keys.resetAllPressedKeysAndActions();
        newScreen.beforeShow();
        activeScreens.addElement(newScreen);
    }

    /**
     * Removing from an empty stack does nothing. The same lock guards the removal.
     */
    public synchronized void removeLastActiveScreen() {
        if (activeScreens.size() == 0) {
            return;
        }
        Keys.resetAllPressedKeysAndActions();
        ((IScreen) activeScreens.lastElement()).afterHide();
        activeScreens.removeElement(activeScreens.lastElement());
        // Requests a garbage collection once the screen has been dropped.
        System.gc();
    }
    /**
     * Canvas interface
     */

    @Override
    public void hideNotify() {
        // Music stops on every hide, but the top screen and Keys are told only on the first hide
        // of an interruption, so repeated hides do not call beforeInteruption again.
        soundManager.Stop();
        if (interuptionIn == false)
        {
            interuptionIn = true;
            soundManager.Stop();
            if (activeScreens.size() > 0) {
                ((IScreen) activeScreens.lastElement()).beforeInteruption();
            }//if
            Keys.resetAllPressedKeysAndActions();
        }
    }

    @Override
    public void showNotify() {
    	// A show that arrives while the activity reports a locked screen is ignored, so the
    	// interruption stays open until a show arrives unlocked.
    	if(!InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked){
    	if (interuptionIn) {
            playMusic = 25;
            interuptionIn = false;
            kindle = 1;
            Keys.resetAllPressedKeysAndActions();
            if (activeScreens.size() > 0) {
                ((IScreen) activeScreens.lastElement()).afterInteruption();
            }//if
            repaint();
        }
    	}
    		
    }

    public boolean isInterrupted() {
        return interuptionIn;
    }

    @Override
    public void run() {
        try {
            lLastRun = System.currentTimeMillis();
            while (Thread.currentThread() == mainThread) {
                Thread.yield();
                long currTime = System.currentTimeMillis();
                // Updates run at most every 25 ms and receive the real elapsed time, which can be
                // longer.
                if (currTime - lLastRun >= 25) {
                    // Before the first paint, lLastRun is not advanced, so the first update
                    // receives the whole wait since the loop began.
                    if (bScreenSizeAdjusted == false) {
                        repaint();
                        continue;
                    }
                    // Screens update from bottom to top.
                    synchronized (this) {
                        int cnt = activeScreens.size();
                        for (int i = 0; i < cnt; i++) {
                            ((IScreen) activeScreens.elementAt(i)).update(currTime - lLastRun);
                        }//for
                    }
                    lLastRun = currTime;
                }//if
            }//while
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void paint(Graphics g) {
        // On the first paint the real canvas size is read from the clip and the splash screen is
        // pushed; the lock is already held here, so the call to addActiveScreen goes through.
        if (!bScreenSizeAdjusted) {
            touchActivated = true;
            HEIGHT = g.getClipHeight();
            WIDTH = g.getClipWidth();
            Resources.initGraphicsDirs(WIDTH, HEIGHT);
            bScreenSizeAdjusted = true;
            addActiveScreen(new ScreenSplash(this));
        }//if
        // The design is portrait (240 < 320). If the measured canvas is landscape, or the reverse
        // holds, a rotation prompt is shown instead of the screens; equal sides trigger neither
        // case.
        if (((WIDTH_FROM_DC <  HEIGHT_FROM_DC) && (WIDTH   >  HEIGHT)) 
         || ((WIDTH_FROM_DC >  HEIGHT_FROM_DC) && (WIDTH   <  HEIGHT))) {
            paintResRotation(g);
        } else {
            if (activeScreens.size() > 0) {
                // Clears to black and sets white as the default color, then paints every screen so
                // the top one is drawn last.
                g.setColor(0x0);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                g.setColor(0xffffff);
                int cnt = activeScreens.size();
                for (int i = 0; i < cnt; i++) {
                    ((IScreen) activeScreens.elementAt(i)).paint(g);
                }
            }
        }
    }

    private void paintResRotation(Graphics g) {
        g.setClip(0, 0, WIDTH, HEIGHT);

        g.setColor(0xff0000ff);
        g.fillRect(0, 0, WIDTH, HEIGHT);

        // The image is loaded on first need and drawn only on a later paint, so the first prompt
        // frame shows just the fill.
        if (Resources.resImgs[Resources._IMG_RES_ROTATION] == null) {
            Resources.loadImage(Resources._IMG_RES_ROTATION);
        } else {
            g.drawImage(Resources.resImgs[Resources._IMG_RES_ROTATION], WIDTH / 2, HEIGHT / 2, 96);
        }
    }

    @Override
    public void keyPressed(int keyCode) {
        // Keys records the press before the top screen handles it.
        Keys.keyPressed(keyCode);
        if (activeScreens.size() > 0) {
            ((IScreen) activeScreens.lastElement()).keyPressed(keyCode);
        }//if
    }

    /**
     * On release the order is reversed: the top screen is called before Keys records the release.
     */
    private void onKeyReleased(int keyCode) {
        if (activeScreens.size() > 0) {
            ((IScreen) activeScreens.lastElement()).keyReleased(keyCode);
        }//if
        Keys.keyReleased(keyCode);
    }

    @Override
    public void keyReleased(int keyCode) {
        onKeyReleased(keyCode);
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Marks touch as in use and stores the press position in the static fields.
        touchActivated = true;
        lastPointerPressedX = x;
        lastPointerPressedY = y;

        if (activeScreens.size() > 0) {
            ((IScreen) activeScreens.lastElement()).pointerPressed(x, y);
        }//if
    }

    @Override
    public void pointerDragged(int x, int y) {
        if (activeScreens.size() > 0) {
            ((IScreen) activeScreens.lastElement()).pointerDragged(x, y);
        }//if
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (activeScreens.size() > 0) {
            ((IScreen) activeScreens.lastElement()).pointerReleased(x, y);
        }//if
    }
}
