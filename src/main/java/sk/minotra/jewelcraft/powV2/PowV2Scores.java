package sk.minotra.jewelcraft.powV2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sk.minotra.jewelcraft.rms.RMSHandler;

/**
 * A local score table kept in a record store. Item i is level i, so level n is open when n is at
 * most the number of items.
 */
public class PowV2Scores implements RMSHandler {

    /** The name written with the table; the game puts the last won level's number here. */
    public String userName = "";

    /**
     * Items stay in level order: index i is level i.
     */
    private Vector items = new Vector();

    /** The items of one game, in level order. */
    public Vector getScoresForGame(int gameId) {
        Vector scores = new Vector();
        for (int i = 0; i < items.size(); i++) {
            if (((PowV2ScoreItem) items.elementAt(i)).powGameId == gameId) {
                scores.addElement(items.elementAt(i));
            }
        }
        return scores;
    }

    /**
     * Replaces the item at pos, or appends it when pos is past the end; the other items never
     * move.
     */
    public void insertScoreItem(PowV2ScoreItem item, int pos) {
        // pos must not be negative; a negative pos throws.
        if (pos < items.size()) {
            items.setElementAt(item, pos);
        } else {
            // Appended at the end, not at pos: pos 7 on a table of 3 items becomes item 3.
            items.addElement(item);
        }
    }

    /** Nothing changes unless the whole table reads. */
    public void load(DataInputStream dis, String rmsName) throws IOException {
        // Read into locals and assigned only at the end, so a record that ends early throws and
        // leaves the old table in place.
        String name = dis.readUTF();
        Vector loaded = new Vector();
        // The item count comes first; a count of 0 or less reads no items.
        for (int n = dis.readInt(); n > 0; n--) {
            PowV2ScoreItem item = new PowV2ScoreItem();
            item.powGameId = dis.readInt();
            item.scorePos = dis.readInt();
            item.scoreValue = dis.readInt();
            item.userName = dis.readUTF();
            loaded.addElement(item);
        }
        userName = name;
        items = loaded;
    }

    public void save(DataOutputStream dos, String rmsName) throws IOException {
        // Field order must match load exactly.
        dos.writeUTF(userName);
        dos.writeInt(items.size());
        for (int i = 0; i < items.size(); i++) {
            PowV2ScoreItem item = (PowV2ScoreItem) items.elementAt(i);
            dos.writeInt(item.powGameId);
            dos.writeInt(item.scorePos);
            dos.writeInt(item.scoreValue);
            dos.writeUTF(item.userName);
        }
    }

    /** An empty table. */
    public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
        // The layout save writes for no items, so load reads it back as an empty table.
        dos.writeUTF("");
        dos.writeInt(0);
    }
}
