package sk.minotra.jewelcraft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Vector;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does, through the manifest's launcher activity, and drives it as a
 * user would: the main looper is pumped while the game loop runs, touches and keys go through the
 * activity, and the screen can be read as a bitmap.
 */
public class AppDriver {

    public final ActivityController<? extends Activity> controller;

    public AppDriver() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(launcher, launch).setup();
    }

    public Activity activity() {
        return controller.get();
    }

    /** Keeps the main thread running for the given time. */
    public void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the top screen is of the given class; fails after ten seconds. */
    public void waitFor(Class<?> screen) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (topScreen() == null || topScreen().getClass() != screen) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("expected " + screen.getSimpleName() + ", shown " + topScreen());
            }
            run(20);
        }
        run(100);
    }

    public Object topScreen() throws Exception {
        Field field = MainCanvas.class.getDeclaredField("activeScreens");
        field.setAccessible(true);
        Vector screens = (Vector) field.get(canvas());
        return screens.isEmpty() ? null : screens.lastElement();
    }

    public MainCanvas canvas() {
        return (MainCanvas) javax.microedition.lcdui.Display.getDisplay(X.singleton).getCurrent();
    }

    public void tap(int x, int y) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void touch(int action, int x, int y) throws InterruptedException {
        long time = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        activity().dispatchTouchEvent(event);
        event.recycle();
        run(60);
    }

    public void key(int keyCode) throws InterruptedException {
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        run(60);
        activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        run(60);
    }

    /** What the screen shows now. */
    public Bitmap screen() {
        android.view.View view = activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void saveScreen(String file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
