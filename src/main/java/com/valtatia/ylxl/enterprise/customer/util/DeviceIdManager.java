/*
 * Supplies a device id that survives as long as preferences or a file on shared storage survives.
 * The constructor loads any id saved under "uuid" and prepares ".systemcache/device.txt" if
 * external storage is mounted. getDeviceId resolves a blank id lazily: it tries the file first,
 * then generates one from a random UUID. It copies the result to preferences, and writes it to the
 * file only when newly generated. Without mounted storage the file steps do nothing and the id
 * lives in preferences only.
 */
package com.valtatia.ylxl.enterprise.customer.util;

import android.os.Environment;

import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class DeviceIdManager {

    private static DeviceIdManager instance;

    private String deviceId;
    private File deviceFile;

    private DeviceIdManager() {
        // Null or blank when no id was saved, which makes getDeviceId resolve one.
        this.deviceId = AppPreferences.getInstance().getUuid();
        initDeviceFile();
    }

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    private void writeDeviceFile() {
        if (this.deviceFile != null) {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(deviceFile);
                // Written with the platform default charset, matching how readDeviceFile decodes
                // it with new String(buffer).
                outputStream.write(deviceId.getBytes());
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void initDeviceFile() {
        String extStorage = Environment.getExternalStorageState();
        // When storage is not mounted, deviceFile stays null and both read and write skip their
        // work.
        if (Environment.MEDIA_MOUNTED.equals(extStorage)) {

            File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/.systemcache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            deviceFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/.systemcache/device.txt");
            if (!deviceFile.exists()) {
                try {
                    // The file starts empty, so the first read sees blank content and returns
                    // null, which triggers generation.
                    deviceFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String readDeviceFile() {
        String result = null;
        if (deviceFile != null) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(deviceFile);
                // The whole file is read in one call into a buffer sized by available().
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                result = new String(buffer);
                // Blank content, including the empty file created at init, counts as no id.
                if (TextHelper.isBlank(result)) {
                    result = null;
                }
            } catch (IOException e) {
                // ignore
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
        return result;
    }

    public String getDeviceId() {
        // Preferences take priority: resolution runs only while the cached id is blank, so later
        // calls return it directly.
        if (TextHelper.isBlank(deviceId)) {
            // Try to read device id from device file.
            deviceId = readDeviceFile();

            if (deviceId == null) {
                // No id found, generate a new one.
                deviceId = Md5Util.md5(UUID.randomUUID().toString()).toLowerCase();
                AppPreferences.getInstance().setUuid(deviceId);
                writeDeviceFile();
            } else {
                // Copying the file's id into preferences lets the next launch resolve it without
                // reading the file.
                AppPreferences.getInstance().setUuid(deviceId);
            }
        }

        return deviceId;
    }
}
