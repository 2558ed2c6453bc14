package sk.minotra.jewelcraft;

import sk.minotra.jewelcraft.powV2.PowV2Scores;
import sk.minotra.jewelcraft.rms.RMSConnect;

/**
 * The objects kept in record stores and their connections, by id: 0 holds localScores (the
 * classic levels), 10 localScoresBonus. Any other id would hold the game itself; no screen uses
 * one, since ScreenGame.getRMSConnectIdByGameType always gives 0.
 */
public class RMSObjects {

    public static Game game = new Game();

    public static PowV2Scores localScores = new PowV2Scores();

    public static PowV2Scores localScoresBonus = new PowV2Scores();

    /**
     * Eleven slots, so that id 10 fits. Only 0 and 10 hold scores.
     */
    public static RMSConnect[] rmsConnects = new RMSConnect[11];

    /** Makes a new connection for the id, to the store "rms" + id. */
    public static void createRMSConnect(int id) {
        // Every id but 0 and 10 connects to game. An id outside 0 to 10 throws.
        rmsConnects[id] = new RMSConnect("rms" + id, id == 0 ? localScores : id == 10 ? localScoresBonus : game);
    }

    public static void freeRMSConnect(int id) {
        // Drops only the connection; the store and its record stay.
        rmsConnects[id] = null;
    }
}
