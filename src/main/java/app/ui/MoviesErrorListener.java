package app.ui;

public final class MoviesErrorListener implements a1.q_2.a_2 {
    @Override
    public void a(a1.t_2 error) {
        // Handle error
        android.support.v4.media.b_2.n(error, android.support.v4.media.b_2.k("Volley error : "), "MoviesOneActivity");
    }
}
