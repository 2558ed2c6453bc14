package sk.minotra.jewelcraft.util;

/**
 * Screen area of a component, used for layout and touch hit-testing.
 */
public class Rectangle {

    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * The right and bottom edges lie outside, so a board split into cells maps every contained
     * point to a cell.
     */
    public boolean contains(int px, int py) {
        // A zero or negative width or height contains no point.
        return px >= x && py >= y && px < x + width && py < y + height;
    }

    public int getCenterX() {
        // Half the width rounded down: x 10 with width 5 gives 12.
        return x + (width >> 1);
    }

    public int getCenterY() {
        return y + (height >> 1);
    }

    public int getBottom() {
        return y + height;
    }
}
