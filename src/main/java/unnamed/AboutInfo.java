/*
 * Static about-alert texts; the heading reuses the game's name.
 */
package unnamed;

public final class AboutInfo {
    public static String heading = GameInfo.gameName;
    public static String subheading = "Version 1.0";
    public static String developer = "Dortavex";
}
