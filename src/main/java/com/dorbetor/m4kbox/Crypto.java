package com.dorbetor.m4kbox;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the weather answer for the home screen and hands it to its listener. The static methods
 * stand for the vendor's decoding of the app's hidden panel addresses: this build decodes none of
 * them, so each throws and its caller stops there.
 */
public class Crypto extends AsyncTask<String, Void, String> {

    /** Receives the weather answer, or null when it could not be fetched. */
    public interface WeatherListener {
        void onWeatherResult(String weatherJson);
    }

    public WeatherListener listener;

    @Override
    protected String doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream input = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.onWeatherResult(result);
        }
    }

    public static String decrypt(String cipherText, byte[] key) {
        throw new IllegalStateException("hidden addresses are not decoded in this build");
    }

    public static String decode(String cipherText, byte[] key) {
        throw new IllegalStateException("hidden addresses are not decoded in this build");
    }

    public static String decryptPayload(String payload) {
        throw new IllegalStateException("hidden payloads are not decoded in this build");
    }
}
