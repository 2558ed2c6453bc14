/*
 * Checks the table of level results: a win for a level already listed replaces its item, a win for
 * a new level is appended, and the table survives a save and load through the "rms0" record store.
 * It also checks that loading fails on a missing or truncated store and succeeds once the store is
 * created.
 */
package sk.minotra.jewelcraft.powV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import inlogic.android.app.InlogicMidletActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import sk.minotra.jewelcraft.MidpTestRunner;
import sk.minotra.jewelcraft.rms.RMSConnect;

/** The score table's rules and how its record store is read back. */
@RunWith(MidpTestRunner.class)
public class PowV2ScoresTest {

    /** The stores live in the files of the launcher activity, which is not started here. */
    @Before
    public void storage() {
        InlogicMidletActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(InlogicMidletActivity.class).get();
    }

    @Test
    public void aWinReplacesItsLevelOrAppendsTheNextAndTheStoreReloadsIt() {
        PowV2Scores table = new PowV2Scores();
        table.insertScoreItem(item(0, 1), 0);
        table.insertScoreItem(item(1, 2), 1);
        // Level 0 had 1 star and now has 3; level 1 keeps its 2, so the reloaded table holds 3
        // then 2.
        table.insertScoreItem(item(0, 3), 0);  // level 1 won again
        new RMSConnect("rms0", table).save();

        PowV2Scores reloaded = new PowV2Scores();
        assertTrue(new RMSConnect("rms0", reloaded).load());
        Vector items = reloaded.getScoresForGame(0);
        assertEquals(2, items.size());
        assertEquals(3, ((PowV2ScoreItem) items.elementAt(0)).scoreValue);
        assertEquals(2, ((PowV2ScoreItem) items.elementAt(1)).scoreValue);
    }

    @Test
    public void aMissingOrBrokenStoreLoadsFalseAndEmptyUntilCreated() throws Exception {
        PowV2Scores table = new PowV2Scores();
        RMSConnect connect = new RMSConnect("rms0", table);
        assertFalse(connect.isExist());
        assertFalse(connect.load());

        PowV2Scores two = new PowV2Scores();
        two.insertScoreItem(item(0, 3), 0);
        two.insertScoreItem(item(1, 3), 1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        two.save(new DataOutputStream(bytes), "rms0");
        byte[] cut = bytes.toByteArray();  // the table cut short in its second item
        // The record holds all but the last five bytes; load reports false and leaves the table it
        // fills with no items.
        RecordStore.openRecordStore("rms0", true).addRecord(cut, 0, cut.length - 5);
        assertFalse(connect.load());
        assertEquals(0, table.getScoresForGame(0).size());

        // Creating the store makes load succeed, still with an empty table.
        connect.create();
        assertTrue(connect.load());
        assertEquals(0, table.getScoresForGame(0).size());
    }

    /**
     * Builds a result for a level: the level in scorePos, its stars in scoreValue and the level
     * number as the name.
     */
    private static PowV2ScoreItem item(int level, int stars) {
        PowV2ScoreItem item = new PowV2ScoreItem();
        item.scorePos = level;
        item.scoreValue = stars;
        item.userName = Integer.toString(level);
        return item;
    }
}
