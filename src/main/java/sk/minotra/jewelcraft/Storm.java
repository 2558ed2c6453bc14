package sk.minotra.jewelcraft;

import javax.microedition.lcdui.Graphics;

import sk.minotra.jewelcraft.util.Rectangle;

/**
 * The spectrum trail: a line from the origin cell's centre through the centres of the cells the
 * spectrum destroyed, in the order they were added. Nothing is drawn while no point is added.
 */
public class Storm {

    private static final int COLOR = 0xE0F0FF;
    /** Size of the squares the lines are made of, and the distance between them. */
    private static final int DOT = 3;
    private static final int STEP = 2;

    /**
     * The cell the first segment starts from; each later segment starts at the previous point.
     */
    private static int origin;
    /** One point per destroyed cell; a cell is destroyed once per trail, so the board size is enough. */
    private static final int[] points = new int[Game.JEWELSCOUNT];
    private static int count;

    public static void reset(int pos) {
        origin = pos;
        // Earlier points stay in the array but are ignored, since only the first count are drawn.
        count = 0;
    }

    /**
     * Adds a cell to the trail; points past the board size are dropped.
     */
    public static void addPoint(int pos) {
        // Extra points are dropped without notice.
        if (count < points.length) {
            points[count] = pos;
            count++;
        }
    }

    public static int getCount() {
        return count;
    }

    /**
     * boardRect is the board's area; a cell is an eighth of its width and height.
     */
    public static void paint(Graphics g, Rectangle boardRect) {
        // Integer division: a 170 pixel wide board gives 21 pixel cells, leaving 2 pixels on the
        // right uncovered.
        final int cellW = boardRect.width / Game.JEWELSINROW;
        final int cellH = boardRect.height / Game.JEWELSINROW;
        // The loop draws the count read here.
        final int n = count;
        int pos = origin;
        g.setColor(COLOR);
        for (int i = 0; i < n; i++) {
            final int next = points[i];
            // Centre of the cell the segment starts from.
            final int x0 = boardRect.x + (pos % Game.JEWELSINROW) * cellW + (cellW >> 1);
            final int y0 = boardRect.y + (pos / Game.JEWELSINROW) * cellH + (cellH >> 1);
            // Difference in columns times the cell width, e.g. column 1 to column 4 with 21 pixel
            // cells gives 63.
            final int dx = (next % Game.JEWELSINROW - pos % Game.JEWELSINROW) * cellW;
            final int dy = (next / Game.JEWELSINROW - pos / Game.JEWELSINROW) * cellH;
            // One square every STEP pixels along the longer axis, e.g. 63 / 2 = 31 steps and 32
            // squares. At least 1, so a point on the same cell as the last one does not divide by
            // zero.
            final int steps = Math.max(1, Math.max(Math.abs(dx), Math.abs(dy)) / STEP);
            for (int s = 0; s <= steps; s++) {
                // Half of DOT, 1 pixel, is taken off, so each 3 pixel square is centred on its
                // point.
                g.fillRect(x0 + dx * s / steps - (DOT >> 1), y0 + dy * s / steps - (DOT >> 1), DOT, DOT);
            }
            pos = next;
        }
    }
}
