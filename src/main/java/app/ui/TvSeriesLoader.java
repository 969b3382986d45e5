/*
 * Runnable that creates a Volley queue on TvSeriesOneActivity and adds a GET request. Its URL is
 * produced by Crypto.decrypt from a fixed ciphertext and fixed key bytes.
 */
package app.ui;

import com.dorbetor.m4kbox.Crypto;
import com.dorbetor.m4kbox.TvSeriesOneActivity;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Queues one request to the decrypted URL, with replies going to TvSeriesResponseListener and
 * StackTraceErrorListener.
 */
public final class TvSeriesLoader implements Runnable {
    public final TvSeriesOneActivity activity;

    public TvSeriesLoader(TvSeriesOneActivity tvSeriesOneActivity) {
        this.activity = tvSeriesOneActivity;
    }

    @Override
    public final void run() {
        TvSeriesOneActivity tvSeriesOneActivity = this.activity;
        // A failure in decrypting or queueing is caught and printed, and then no request is sent.
        try {
            // Each run builds a new request queue rather than reusing one.
            Volley.newRequestQueue(tvSeriesOneActivity).add(new StringRequest(Request.Method.GET,
                    Crypto.decrypt("vNPtdtDknb40fd8p8c4g8aIVu7KGZzzMcJWk1FTw9LP1Tr1oQ0h0CIXmTCyOafBaVz0Uh8qCHvNPg3LbTwdPUw==", "REPLACE_WITH_KEY".getBytes()),
                    new TvSeriesResponseListener(tvSeriesOneActivity), new StackTraceErrorListener()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
