package com.beldetra.sdk.senseface;

/**
 * Stand-in for the beldetra face SDK (not served by any registry; kept in this package because
 * CameraActivity names it unqualified): the camera screen as the SDK's preview sees it, told to
 * start the preview once the surface is ready.
 */
public interface CameraCallback {
    void startPreview();
}
