package app.ui;

/**
 * Errors are ignored completely: nothing is logged and the screen does not change.
 */
public final class EmptyErrorListener implements a1.q_2.a_2 {
    @Override
    public void a(a1.t_2 error) {
    }
}
