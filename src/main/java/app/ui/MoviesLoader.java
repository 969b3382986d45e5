/*
 * Runnable that, when run, builds a URL by decoding an encoded string with Crypto.decode and
 * queues a GET StringRequest on a new Volley queue tied to MoviesOneActivity.
 * MoviesResponseListener handles the body and MoviesErrorListener handles failures. If decoding or
 * queueing throws, the exception is printed and no request is sent.
 */
package app.ui;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorbetor.m4kbox.Crypto;
import com.dorbetor.m4kbox.MoviesOneActivity;

public final class MoviesLoader implements Runnable {
    public final MoviesOneActivity activity;

    public MoviesLoader(MoviesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MoviesOneActivity activity = this.activity;
        try {
            String fLink1 = "vNPtdtDknb40fd8p8c4g8aIVu7KGZzzMcJWk1FTw9LP1Tr1oQ0h0CIXmTCyOafBaVz0Uh8qCHvNPg3LbTwdPUw==";
            String managerParams = "REPLACE_WITH_KEY";
            String mainFuncClass = Crypto.decode(fLink1, managerParams.getBytes());
            String deviceName = mainFuncClass;
            // Queue the request
            RequestQueue rq = Volley.newRequestQueue(activity);
            StringRequest lireqq = new StringRequest(Request.Method.GET,
                    deviceName, new MoviesResponseListener(activity), new MoviesErrorListener());
            rq.add(lireqq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
