/*
 * Stand-in for MIDP's javax.microedition.lcdui.Image, part of the MIDP-on-Android layer that is
 * not in this tree: an android.graphics.Bitmap read from the classpath.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image {

    private static Bitmap.Config config = Bitmap.Config.ARGB_8888;

    final Bitmap bitmap;

    private Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The pixel format of the images created from now on. */
    public static void setImageConfig(Bitmap.Config newConfig) {
        config = newConfig;
    }

    public static Image createImage(String name) throws IOException {
        InputStream in = Image.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("no image " + name);
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            options.inScaled = false;
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("unreadable image " + name);
            }
            return new Image(bitmap);
        } finally {
            in.close();
        }
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
