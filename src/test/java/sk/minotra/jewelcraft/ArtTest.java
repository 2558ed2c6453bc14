package sk.minotra.jewelcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidpTestRunner.class)
public class ArtTest {

    @Test
    public void boardJewelsSitOnTheirTiles() throws Exception {
        // true answers the sound question YES.
        AppDriver app = AppDriver.startToMenu(true);
        app.openClassicLevel(0);
        app.okToTheBoard();  // through two tutorial pages and the goal
        Bitmap screen = app.screen();
        // 8x8 cells of 28 px from (8, 48): tile at a cell's corner, jewel at its centre (on the
        // diagonal that misses the selector's cell 27)
        int tile = screen.getPixel(8 + 2, 48 + 2);
        // Cells 7, 14, ..., 56 run from the top right to the bottom left.
        for (int cell = 7; cell < 63; cell += 7) {
            int x = 8 + cell % 8 * 28;
            int y = 48 + cell / 8 * 28;
            assertEquals(tile, screen.getPixel(x + 2, y + 2));
            assertNotEquals(tile, screen.getPixel(x + 14, y + 14));
        }
    }
}
