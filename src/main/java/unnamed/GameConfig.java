/*
 * Static settings and score state shared across the game: connection strings, user name, version,
 * selected mode, two scores and high-score arrays. The static block sets only the strings. The
 * arrays start null. Util copies selectedMode into its payload header.
 */
package unnamed;

public final class GameConfig {

    public static String clientId;
    public static String serverHost;
    public static String sessionToken;
    public static String userName;
    public static String version;

    public static short selectedMode;

    public static double scoreA;
    public static double scoreB;
    public static double[] highScoreGoals;
    public static String[] highScoreNames;
    public static double[] highScoreComGoals;
    public static short sessionCounter;

    static {
        clientId = "CLIENT_ID";
        serverHost = "scores.example";
        sessionToken = "";
        userName = "";
        version = "1.0";
    }
}
