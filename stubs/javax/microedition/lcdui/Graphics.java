/*
 * Stand-in for MIDP's javax.microedition.lcdui.Graphics, part of the MIDP-on-Android layer that
 * is not in this tree: draws on an android.graphics.Canvas. Only the members the game calls.
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Graphics {

    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    private final Canvas canvas;
    private final Paint paint = new Paint();
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;

    public Graphics(Canvas canvas) {
        this.canvas = canvas;
        clipWidth = canvas.getWidth();
        clipHeight = canvas.getHeight();
        canvas.save();
    }

    /** Left edge of a box of width w placed at x by the anchor: 64 or 1 centre, 8 right. */
    public static int anchorX(int x, int w, int anchor) {
        if ((anchor & 65) != 0) {
            return x - w / 2;
        }
        return (anchor & 8) != 0 ? x - w : x;
    }

    /** Top edge of a box of height h placed at y by the anchor: 32 centre, 2 bottom. */
    public static int anchorY(int y, int h, int anchor) {
        if ((anchor & 32) != 0) {
            return y - h / 2;
        }
        return (anchor & 2) != 0 ? y - h : y;
    }

    public void setColor(int rgb) {
        paint.setColor(0xFF000000 | rgb);
    }

    public void setColor(int r, int g, int b) {
        setColor((r << 16) | (g << 8) | b);
    }

    public void fillRect(int x, int y, int w, int h) {
        canvas.drawRect(x, y, x + w, y + h, paint);
    }

    /** Outlines w + 1 by h + 1 pixels, as MIDP does. */
    public void drawRect(int x, int y, int w, int h) {
        fillRect(x, y, w + 1, 1);
        fillRect(x, y + h, w + 1, 1);
        fillRect(x, y, 1, h + 1);
        fillRect(x + w, y, 1, h + 1);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
    }

    /** Draws part of an image; transform 3 (Sprite.TRANS_ROT180) turns it half round. */
    public void drawRegion(Image img, int xSrc, int ySrc, int w, int h, int transform, int x, int y, int anchor) {
        int left = anchorX(x, w, anchor);
        int top = anchorY(y, h, anchor);
        canvas.save();
        // Only transform 3 is applied; others draw unturned, whereas MIDP also mirrors and turns
        // by 90 and 270.
        if (transform == 3) {
            canvas.rotate(180, left + w / 2f, top + h / 2f);
        }
        canvas.drawBitmap(img.bitmap, new Rect(xSrc, ySrc, xSrc + w, ySrc + h), new Rect(left, top, left + w, top + h), null);
        canvas.restore();
    }

    /** Replaces the clip with the given rectangle. */
    public void setClip(int x, int y, int w, int h) {
        canvas.restore();
        canvas.save();
        canvas.clipRect(x, y, x + w, y + h);
        clipX = x;
        clipY = y;
        clipWidth = w;
        clipHeight = h;
    }

    public int getClipX() {
        return clipX;
    }

    public int getClipY() {
        return clipY;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }
}
