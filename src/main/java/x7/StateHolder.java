package x7;

/**
 * Process-wide holder of screen state, created once by the home screen.
 */
public final class StateHolder {
    public static StateHolder instance;
}
