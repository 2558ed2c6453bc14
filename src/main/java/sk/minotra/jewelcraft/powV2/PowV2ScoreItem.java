package sk.minotra.jewelcraft.powV2;

/**
 * One entry of a score table. The game keeps one per won level: scorePos is the level's index and
 * scoreValue its stars (1 to 3).
 */
public class PowV2ScoreItem {

    /**
     * The table can hold items of several games; getScoresForGame picks them by this id.
     */
    public int powGameId;
    public int scorePos;
    public int scoreValue;
    public String userName;
}
