/*
 * Stand-in for MIDP's javax.microedition.midlet.MIDlet, part of the MIDP-on-Android layer that is
 * not in this tree: the app descriptor is the launcher activity's meta-data, and "locale" is the
 * device's language code.
 */
package javax.microedition.midlet;

import inlogic.android.app.InlogicMidletActivity;

public abstract class MIDlet {

    public static MIDlet DEFAULT_MIDLET;

    protected MIDlet() {
        DEFAULT_MIDLET = this;
    }

    public String getAppProperty(String key) {
        InlogicMidletActivity activity = InlogicMidletActivity.DEFAULT_ACTIVITY;
        // Unlike MIDP, "locale" gives the device language, not a descriptor entry.
        if ("locale".equals(key)) {
            return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
        }
        return activity.getAppProperty(key);
    }

    public void notifyDestroyed() {
        InlogicMidletActivity.DEFAULT_ACTIVITY.finish();
    }

    public abstract void startApp();

    public abstract void pauseApp();

    public abstract void destroyApp(boolean unconditional);
}
