package app.ui;

/**
 * Scheme used to complete relative image paths of the portal.
 */
public final class ServerConfig {
    public static String scheme = "http";
}
