/*
 * Stand-in for MIDP's javax.microedition.lcdui.game.GameCanvas (with Canvas), part of the
 * MIDP-on-Android layer that is not in this tree: an Android View. repaint() asks the main thread
 * to paint into an off-screen bitmap that the view shows; touch and key events come back as MIDP
 * pointer and key calls (BACK as the right soft key -7, MENU as the left soft key -6).
 */
package javax.microedition.lcdui.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.lcdui.Graphics;

public abstract class GameCanvas extends View {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean paintPending = new AtomicBoolean();
    private final Runnable paintTask = new Runnable() {
        public void run() {
            paintPending.set(false);
            paintScreen();
        }
    };
    private Bitmap screen;

    /**
     * suppressKeyEvents is ignored; in MIDP, true keeps game keys from reaching keyPressed.
     */
    protected GameCanvas(boolean suppressKeyEvents) {
        super(InlogicMidletActivity.DEFAULT_ACTIVITY);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** The activity's theme is full screen already. */
    public void setFullScreenMode(boolean mode) {
    }

    /** Asks for a paint on the main thread; while one is pending, further calls add nothing. */
    public void repaint() {
        if (paintPending.compareAndSet(false, true)) {
            mainHandler.post(paintTask);
        }
    }

    private void paintScreen() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (screen == null || screen.getWidth() != getWidth() || screen.getHeight() != getHeight()) {
            screen = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        paint(new Graphics(new Canvas(screen)));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (screen != null) {
            canvas.drawBitmap(screen, 0, 0, null);
        }
    }

    public abstract void paint(Graphics g);

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    public void hideNotify() {
    }

    public void showNotify() {
    }

    private static int midpKeyCode(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return -7;
        }
        return keyCode == KeyEvent.KEYCODE_MENU ? -6 : keyCode;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Held keys report nothing more here, whereas MIDP may report them through keyRepeated.
        if (event.getRepeatCount() == 0) {
            keyPressed(midpKeyCode(keyCode));
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        keyReleased(midpKeyCode(keyCode));
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            pointerPressed(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            pointerDragged(x, y);
            break;
        case MotionEvent.ACTION_UP:
            pointerReleased(x, y);
            break;
        }
        return true;
    }
}
