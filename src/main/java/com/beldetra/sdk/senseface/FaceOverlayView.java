package com.beldetra.sdk.senseface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the beldetra face SDK (not served by any registry; kept in this package because
 * CameraActivity names it unqualified): the overlay that outlines the face frame set with
 * setCenterRect.
 */
public class FaceOverlayView extends View {
    private final Paint paint = new Paint();
    private Rect centerRect;

    public FaceOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
    }

    public void setCenterRect(Rect rect) {
        centerRect = rect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (centerRect != null) {
            canvas.drawRect(centerRect, paint);
        }
    }
}
