/*
 * Stand-in for the launcher activity of the MIDP-on-Android layer that is not in this tree. It
 * builds the MIDlet named by the descriptor's MIDlet-1 (the activity's meta-data) and starts it;
 * pause and resume reach the current canvas as hideNotify and showNotify.
 */
package inlogic.android.app;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.os.Bundle;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public class InlogicMidletActivity extends Activity {

    public static InlogicMidletActivity DEFAULT_ACTIVITY;

    /** Whether the keyguard was locked at the last resume. */
    public boolean bScreenLocked;

    private MIDlet midlet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DEFAULT_ACTIVITY = this;
        // MIDlet-1 is "name, icon, class".
        String midletEntry = getAppProperty("MIDlet-1");
        try {
            midlet = (MIDlet) Class.forName(midletEntry.substring(midletEntry.lastIndexOf(',') + 1).trim())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("MIDlet-1: " + midletEntry, e);
        }
        midlet.startApp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameCanvas canvas = Display.getDisplay(midlet).getCurrent();
        if (canvas != null) {
            canvas.hideNotify();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bScreenLocked = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).isKeyguardLocked();
        GameCanvas canvas = Display.getDisplay(midlet).getCurrent();
        if (canvas != null) {
            canvas.showNotify();
        }
    }

    /** A value of the app descriptor, kept as the activity's meta-data. */
    public String getAppProperty(String key) {
        try {
            Bundle metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
