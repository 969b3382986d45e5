package app.ui;

/**
 * Hands the error to b_2.n with a "Volley error : " prefix and the MoviesOneActivity tag; nothing
 * else happens.
 */
public final class MovieErrorListener implements a1.q_2.a_2 {
    @Override
    public final void a(a1.t_2 volleyError) {
        android.support.v4.media.b_2.n(volleyError, android.support.v4.media.b_2.k("Volley error : "), "MoviesOneActivity");
    }
}
