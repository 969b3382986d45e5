package app.ui;

import android.util.Log;

public final class HomeLogErrorListener implements a1.q_2.a_2 {
    @Override
    public final void a(a1.t_2 error) {
        error.printStackTrace();
        Log.d("HomeActivity", "onErrorResponse: fetchLogLatVolley");
    }
}
