package com.valtatia.ylxl.enterprise.customer.util;

import android.os.Build;

/**
 * The device's maker and model, as the system reports them.
 */
public class DeviceUtil {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
