package app.ui;

/**
 * Settings shared by the screens: the portal the user is logged into, what activation and the
 * device check-in returned, and the app's own version.
 */
public final class AppConfig {
    /** Portal address, e.g. "http://portal.example:8080"; the API paths are appended to it. */
    public static String serverUrl = "";
    public static String playerApiPath = "/player_api.php";
    public static String seriesApiPath = "/player_api.php";
    public static String username = "";
    public static String password = "";
    /** Prefix of every saved table name and hidden-category id of this portal. */
    public static String portalId = "";
    public static String activeServerUrl = "";

    /** Values of the activation reply. */
    public static String login = "";
    public static String host = "";
    public static String portalHost = "";
    public static String portalUrl = "";
    public static String baseUrl = "";

    /** Parental password, loaded from Preferences/portalpass. */
    public static String parentPassword = "0000";

    /** Values of the device check-in reply. */
    public static String message1 = "";
    public static String message2 = "";
    public static String message3 = "";
    public static String message4 = "";
    public static String message5 = "";
    public static String defaultMessage = "";
    public static String createDate = "";
    public static String expiryDate = "";
    public static String banUser = "";
    public static String apkDownloadUrl = "";

    /** Position of the location found from the public address; the weather is asked for it. */
    public static String latitude;
    public static String longitude;

    public static String versionName = "";
    public static int currentIndex = -1;
}
