/*
 * Maps the active connection to a short label. No manager, no active network or a network that is
 * not connected gives "none". Wi-Fi and Ethernet get their own labels, and any other type counts
 * as "mobile".
 */
package y8;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Kind of the active connection: "wifi", "eth", "mobile", or "none" without one.
 */
public final class NetworkUtils {
    public static String getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "eth";
            default:
                return "mobile";
        }
    }
}
