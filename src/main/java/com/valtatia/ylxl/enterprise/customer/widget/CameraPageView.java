package com.valtatia.ylxl.enterprise.customer.widget;

/**
 * The camera screen as the camera code sees it: it redraws the mask frame on request.
 */
public interface CameraPageView {
    void updateMaskRect();
}
