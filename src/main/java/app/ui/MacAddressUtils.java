/*
 * Builds a colon-separated, uppercase id in MAC form. getDeviceMacAddress takes the first eth or
 * wlan interface that has a six-byte hardware address. getMacAddress falls back to pairs taken
 * from the Android id when that scan returns an empty string.
 */
package app.ui;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's MAC id: the hardware address of its Ethernet or Wi-Fi interface, or one made from
 * the Android id where the system hides those.
 */
public final class MacAddressUtils {
    public static String getMacAddress(Context context) {
        String mac = getDeviceMacAddress();
        if (!mac.isEmpty()) {
            return mac;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android id, or one shorter than twelve characters, gives an empty string rather
        // than a short id.
        if (androidId == null || androidId.length() < 12) {
            return "";
        }
        StringBuilder id = new StringBuilder();
        // Six two-character pairs are taken. For example, an Android id beginning "a1b2c3d4e5f6"
        // becomes "A1:B2:C3:D4:E5:F6".
        for (int i = 0; i < 12; i += 2) {
            id.append(i == 0 ? "" : ":").append(androidId.substring(i, i + 2).toUpperCase());
        }
        return id.toString();
    }

    public static String getDeviceMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName();
                byte[] address = networkInterface.getHardwareAddress();
                // Interfaces are checked in enumeration order and the first match wins; other
                // interfaces, such as loopback, are skipped.
                if ((name.startsWith("eth") || name.startsWith("wlan")) && address != null && address.length == 6) {
                    StringBuilder mac = new StringBuilder();
                    for (byte b : address) {
                        // %02X keeps leading zeros and prints negative bytes unsigned, so 0x0a
                        // becomes "0A" and (byte) -1 becomes "FF".
                        mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02X", b));
                    }
                    return mac.toString();
                }
            }
        } catch (Exception e) {
            // Any failure, including a null interface list passed to Collections.list, ends in the
            // empty result.
            e.printStackTrace();
        }
        return "";
    }
}
