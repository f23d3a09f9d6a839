package com.zbar.lib.camera;

/**
 * Bracket around the camera's open lifetime: CameraManager.openDriver calls init() once the camera
 * is set up, closeDriver calls release() before releasing it. Nothing in the app reads any state
 * from here, so none is kept.
 */
final class CameraHelper {

    private CameraHelper() {
    }

    static void init() {
    }

    static void release() {
    }
}
