package x7;

/**
 * Process-wide instance, created once by the home screen.
 */
public final class StateHolder {
    public static StateHolder instance;
}
