package app.ui;

/**
 * Only prints the stack trace. There is no retry and no message to the user.
 */
public final class PrintErrorListener implements a1.q_2.a_2 {
    @Override
    public final void a(a1.t_2 volleyError) {
        volleyError.printStackTrace();
    }
}
