package com.dorbetor.m4kbox;

import android.content.Context;

import app.ui.MacAddressUtils;

/**
 * Ids the device is known by: its MAC id first, then the hardware address it reports.
 */
public final class DeviceIdUtils {
    public static String[] getDeviceIds(Context context) {
        return new String[]{MacAddressUtils.getMacAddress(context), MacAddressUtils.getDeviceMacAddress()};
    }
}
