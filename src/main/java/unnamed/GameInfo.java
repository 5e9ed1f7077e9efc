/*
 * Holds the game's name, which the about heading also reads.
 */
package unnamed;

public final class GameInfo {
    public static String gameName = "Hit The Beavers";
}
