package app.ui;

/**
 * The session of the portal login, when one is held.
 */
public final class SessionHolder {
    public static Object session;
}
