package sk.minotra.jewelcraft.text;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.jewelcraft.graphics.GFont;
import sk.minotra.jewelcraft.util.Rectangle;

/**
 * A text broken into lines for one bitmap font: prepareText wraps it, drawText places the lines
 * in a rectangle. The line height is the font height plus the correction, which stays set across
 * prepareText calls and may be set before or after them.
 */
public class PreparedText {

    private GFont font;
    private Vector lines = new Vector();
    private int lineHeightCorrection;

    public PreparedText(GFont font) {
        this.font = font;
    }

    /**
     * Breaks the text at each '\n' and wraps each part at spaces so that its lines fit width; a
     * word wider than width stays whole on its own line. Empty parts are blank lines, so "A\n\n"
     * gives three lines. A part that fits is kept as it is, spaces included.
     */
    public void prepareText(String text, int width) {
        // Lines from an earlier call are dropped.
        lines.removeAllElements();
        int start = 0;
        while (true) {
            int end = text.indexOf('\n', start);
            // The last part is whatever follows the last '\n', so "A\n" gives "A" and "".
            String part = end < 0 ? text.substring(start) : text.substring(start, end);
            int from = 0;
            // -1 while the line so far has no space.
            int lastSpace = -1;
            int w = 0;
            for (int i = 0; i < part.length(); i++) {
                if (part.charAt(i) == ' ') {
                    lastSpace = i;
                }
                w += font.charWidth(part.charAt(i));
                // Breaks only at a space after the line start; with none, the word overflows
                // width.
                if (w > width && lastSpace > from) {
                    // The space at the break is left out of both lines.
                    lines.addElement(part.substring(from, lastSpace));
                    from = lastSpace + 1;
                    // With the loop's i++ the scan restarts just after the space, measuring the
                    // new line from there.
                    i = lastSpace;
                    w = 0;
                }
            }
            // from == 0 keeps an empty part as a blank line. A part whose break falls on its final
            // space adds nothing more.
            if (from == 0 || from < part.length()) {
                lines.addElement(part.substring(from));
            }
            if (end < 0) {
                break;
            }
            start = end + 1;
        }
    }

    public int getTextHeight() {
        // E.g. 3 lines of a 12 pixel font with correction -2 give 30.
        return lines.size() * (font.getHeight() + lineHeightCorrection);
    }

    /** Adds to the line height, e.g. -2 packs the lines two pixels closer. */
    public void setLineHeightCorrection(int correction) {
        lineHeightCorrection = correction;
    }

    /**
     * Draws the lines inside r, clipped to r (the clip is put back after). The anchor places the whole
     * block vertically (top, centre, bottom of r) and each line horizontally (left, centre, right
     * of r), decoded as Graphics decodes image anchors; offsetY then moves the text up.
     */
    public void drawText(Graphics g, Rectangle r, int offsetY, int anchor) {
        // The caller's clip is saved so it can be put back after.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setClip(r.x, r.y, r.width, r.height);
        int refX = r.x - Graphics.anchorX(0, r.width, anchor);
        int refY = r.y - Graphics.anchorY(0, r.height, anchor);
        int lineHeight = font.getHeight() + lineHeightCorrection;
        // offsetY is subtracted, so a positive value moves the text up.
        int y = Graphics.anchorY(refY, getTextHeight(), anchor) - offsetY;
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            // Each line is placed by its own width, so lines of a centred block centre one by one.
            font.drawString(g, line, Graphics.anchorX(refX, font.stringWidth(line), anchor), y);
            y += lineHeight;
        }
        // Put back, so that later drawing is not clipped to r.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
