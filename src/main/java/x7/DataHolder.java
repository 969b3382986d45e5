package x7;

/**
 * Process-wide holder created once by the home screen.
 */
public final class DataHolder {
    public static DataHolder instance;
}
