/*
 * Draws a translucent dark overlay with a transparent circular hole and a white ring centered in
 * the view. It also reports the hole's bounding square for cropping.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * 用于图片裁剪的自定义View
 */
public class ClipView extends View {

    int viewWidth;
    int viewHeight;

    private Paint maskPaint = new Paint();
    private Paint borderPaint = new Paint();

    private Xfermode xfermode;
    private int borderWidth = 2;
    /**
     * The radius is this fraction of the view width, so a view 900 pixels wide gets a 200-pixel
     * radius.
     */
    private float radiusRatio = 200f / 900f;


    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        maskPaint.setAntiAlias(true);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setAntiAlias(true);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }
    public ClipView(Context context) {
        this(context, null);
    }
    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Drawing into an offscreen layer lets DST_OUT clear the circle from the overlay color
        // only. Whatever is drawn behind this view then shows through the hole.
        canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(Color.parseColor("#a8000000"));

        maskPaint.setXfermode(xfermode);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth * radiusRatio, maskPaint);
        // The ring's radius is enlarged by the stroke width so the white line sits just outside
        // the hole.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth * radiusRatio + borderWidth, borderPaint);

        canvas.restore();
    }

    /**
     * Uses the size cached by the last onDraw, so every edge is zero before the first draw. For a
     * 900 by 1600 view the result is left 250, right 650, top 600 and bottom 1000.
     */
    public Rect getClipRect() {
        Rect rect = new Rect();
        rect.left = (int) (viewWidth / 2 - viewWidth * radiusRatio);
        rect.right = (int) (viewWidth / 2 + viewWidth * radiusRatio);
        rect.top = (int) (viewHeight / 2 - viewWidth * radiusRatio);
        rect.bottom = (int) (viewHeight / 2 + viewWidth * radiusRatio);
        return rect;
    }
}
