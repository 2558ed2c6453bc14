package sk.minotra.jewelcraft;

/**
 * Blocks under the jewels: one value per board cell, 0 for none or 1 to 3 layers. Destroying the
 * jewel on a cell takes one layer off; the block modes play until count() reaches 0.
 */
public class Block {

    /**
     * The 21 layouts that Level._iBlockScheme (1 to 21) names, one string per board row, a digit
     * per cell giving its layers and '.' for none. Every layout is mirror symmetric; later ones
     * cover more cells and have more layers.
     */
    private static final String[][] SCHEMES = {
        { // 1
            "........",
            "........",
            "........",
            "...11...",
            "...11...",
            "........",
            "........",
            "........" },
        { // 2
            "........",
            "........",
            "........",
            "..1111..",
            "..1111..",
            "........",
            "........",
            "........" },
        { // 3
            "........",
            "........",
            "...11...",
            "..1111..",
            "..1111..",
            "...11...",
            "........",
            "........" },
        { // 4
            "........",
            "........",
            "..1111..",
            "..1111..",
            "..1111..",
            "..1111..",
            "........",
            "........" },
        { // 5
            "........",
            ".1....1.",
            ".1....1.",
            ".1.11.1.",
            ".1.11.1.",
            ".1....1.",
            ".1....1.",
            "........" },
        { // 6
            "........",
            "........",
            "..1111..",
            "..1221..",
            "..1221..",
            "..1111..",
            "........",
            "........" },
        { // 7
            "........",
            ".11..11.",
            ".11..11.",
            "........",
            "........",
            ".11..11.",
            ".11..11.",
            "........" },
        { // 8
            "1......1",
            ".1....1.",
            "..1..1..",
            "...22...",
            "...22...",
            "..1..1..",
            ".1....1.",
            "1......1" },
        { // 9
            "........",
            "........",
            "........",
            "11122111",
            "11122111",
            "........",
            "........",
            "........" },
        { // 10
            "........",
            ".111111.",
            ".1....1.",
            ".1.22.1.",
            ".1.22.1.",
            ".1....1.",
            ".111111.",
            "........" },
        { // 11
            "........",
            ".222222.",
            "........",
            "........",
            "........",
            "........",
            ".222222.",
            "........" },
        { // 12
            "...11...",
            "...11...",
            "...11...",
            "11111111",
            "11111111",
            "...11...",
            "...11...",
            "...11..." },
        { // 13
            "........",
            ".2....2.",
            "..2..2..",
            "...22...",
            "...22...",
            "..2..2..",
            ".2....2.",
            "........" },
        { // 14
            "........",
            "........",
            ".122221.",
            ".12..21.",
            ".12..21.",
            ".122221.",
            "........",
            "........" },
        { // 15
            "........",
            ".11..11.",
            ".12..21.",
            "...33...",
            "...33...",
            ".12..21.",
            ".11..11.",
            "........" },
        { // 16
            "........",
            "..2222..",
            ".2....2.",
            ".2.11.2.",
            ".2.11.2.",
            ".2....2.",
            "..2222..",
            "........" },
        { // 17
            "2......2",
            ".2....2.",
            "..1111..",
            "..1331..",
            "..1331..",
            "..1111..",
            ".2....2.",
            "2......2" },
        { // 18
            "........",
            ".211112.",
            ".1....1.",
            ".1.33.1.",
            ".1.33.1.",
            ".1....1.",
            ".211112.",
            "........" },
        { // 19
            "..1111..",
            ".1....1.",
            "1..22..1",
            "1.2332.1",
            "1.2332.1",
            "1..22..1",
            ".1....1.",
            "..1111.." },
        { // 20
            "........",
            ".3....3.",
            "..2222..",
            "..2112..",
            "..2112..",
            "..2222..",
            ".3....3.",
            "........" },
        { // 21
            ".111111.",
            "1......1",
            "1.1111.1",
            "1.1331.1",
            "1.1331.1",
            "1.1111.1",
            "1......1",
            ".111111." }
    };

    /**
     * Layer count per cell, indexed like the board (row * JEWELSINROW + column). createBlockShape
     * puts 0 to 3 here; setValue stores any value as given.
     */
    private static final int[] values = new int[Game.JEWELSCOUNT];

    /**
     * Clears every cell, so count() gives 0 until a layout is laid out again.
     */
    public static void reset() {
        for (int pos = 0; pos < Game.JEWELSCOUNT; pos++) {
            values[pos] = 0;
        }
    }

    /**
     * Lays out the blocks of the loaded level. Game passes its level number, which does not name a
     * layout: the layout is the loaded level's Level._iBlockScheme (scheme 1 when it is unset).
     */
    public static void createBlockShape(int level) {
        int scheme = Level._iBlockScheme;
        // Any value outside 1 to 21 falls back to the first layout, so 0 or 22 both give scheme 1.
        if (scheme < 1 || scheme > SCHEMES.length) {
            scheme = 1;
        }
        // Layouts are numbered from 1; the array starts at 0.
        final String[] rows = SCHEMES[scheme - 1];
        for (int pos = 0; pos < Game.JEWELSCOUNT; pos++) {
            // Row-major: with 8 cells a row, as every layout has, pos 27 is row 3, column 3. Each
            // layout needs a row for every board row and JEWELSINROW characters in each, or this
            // throws.
            final char c = rows[pos / Game.JEWELSINROW].charAt(pos % Game.JEWELSINROW);
            // A digit gives its own layer count, e.g. '2' - '0' = 2.
            values[pos] = (c == '.') ? 0 : c - '0';
        }
    }

    /**
     * Takes one layer off the cell. Game.blockChecker tells the caller whether a layer was hit.
     */
    public static void destroy(int pos) {
        // Set on every call, false too, so the caller always reads this call's result.
        Game.blockChecker = values[pos] > 0;
        if (Game.blockChecker) {
            // Only a cell with a layer is decremented, so a value never goes below 0 here.
            values[pos]--;
        }
    }

    /**
     * Returns the number of cells that still have a layer.
     */
    public static int count() {
        // Counts cells, not layers: a cell with 3 layers counts once until all three are gone.
        int count = 0;
        for (int pos = 0; pos < Game.JEWELSCOUNT; pos++) {
            if (values[pos] > 0) {
                count++;
            }
        }
        return count;
    }

    public static int getValue(int pos) {
        return values[pos];
    }

    public static void setValue(int pos, int value) {
        values[pos] = value;
    }
}
