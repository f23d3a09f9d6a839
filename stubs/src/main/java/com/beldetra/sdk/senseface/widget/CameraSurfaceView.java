// Stand-in for the beldetra face SDK (com.beldetra.sdk.senseface.widget.CameraSurfaceView), not
// served by any registry: the preview surface of the SDK camera screen. It only hands out its
// holder; with the licence refused no camera is opened on it.
package com.beldetra.sdk.senseface.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraSurfaceView extends SurfaceView {

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceHolder getSurfaceHolder() {
        return getHolder();
    }
}
