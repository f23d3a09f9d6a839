// Stand-in for the Yuntongxun (Cloopen) ECSDK entry point (com.yuntongxun.ecsdk.ECDevice), written from the app's callers only.
package com.yuntongxun.ecsdk;

/**
 * Hands out the VoIP call and setup managers. There is no Yuntongxun service here: the managers
 * are plain in-process objects and no audio is played or recorded.
 */
public class ECDevice {
    private static final ECVoIPCallManager callManager = new ECVoIPCallManager();
    private static final ECVoIPSetupManager setupManager = new ECVoIPSetupManager();

    public static ECVoIPCallManager getECVoIPCallManager() {
        return callManager;
    }

    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return setupManager;
    }
}
