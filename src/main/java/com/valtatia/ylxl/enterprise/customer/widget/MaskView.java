/*
 * Image view that dims everything outside a rectangle set through setCenterRect and outlines that
 * rectangle. A fill paint covers four bands around the rectangle and a stroke paint draws the
 * border. Colors, border width and both alphas come from styled attributes at construction. The
 * measured size is cached in onMeasure so onDraw can extend the bands to the view's edges.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.valtatia.ylxl.enterprise.customer.resources.StyleableAttributes;

public class MaskView extends AppCompatImageView {
    private int viewWidth;
    private int viewHeight;
    private Rect centerRect = null;
    private Paint borderPaint;
    private Paint fillPaint;

    private int borderColor;
    private int borderWidth;
    private int borderAlpha;
    private int maskColor;
    private int maskAlpha;

    public MaskView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Indices 0 to 4 hold border color, border width, border alpha, mask color and mask alpha.
        // Defaults are a white 1px border at alpha 30 and a black mask at alpha 120.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.cameView_MaskView, defStyle, 0);

        borderColor = a.getColor(0, 0xffffffff);
        borderWidth = a.getDimensionPixelOffset(1, 1);
        borderAlpha = a.getInt(2, 30);
        maskColor = a.getColor(3, 0xff000000);
        maskAlpha = a.getInt(4, 120);
        a.recycle();

        initPaints();
    }

    private void initPaints() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // setAlpha comes after setColor because setColor also replaces the alpha with the color's
        // own, which would undo it.
        borderPaint.setAlpha(borderAlpha);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(maskColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAlpha(maskAlpha);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until a rectangle is set, nothing is drawn, not even the image from super.onDraw.
        if (centerRect != null) {
            canvas.drawRect(0, 0, viewWidth, centerRect.top, fillPaint);//上面
            // Side bands run one pixel past the rectangle's bottom to meet the bottom band, which
            // starts at bottom + 1; the left band stops at left - 1 and the right one starts at
            // right + 1. Example: rect (100, 200, 300, 400) on a 500x800 view gives a top band
            // down to y 200, side bands from y 200 to 401 and a bottom band from y 401.
            canvas.drawRect(0, centerRect.top, centerRect.left - 1, centerRect.bottom + 1, fillPaint);//左边
            canvas.drawRect(0, centerRect.bottom + 1, viewWidth, viewHeight, fillPaint);//下面
            canvas.drawRect(centerRect.right + 1, centerRect.top, viewWidth, centerRect.bottom + 1, fillPaint);//右边
            canvas.drawRect(centerRect, borderPaint);

            // The image is drawn after the mask, so it lies on top of the bands.
            super.onDraw(canvas);
        }
    }


    public void setCenterRect(Rect centerRect) {
        this.centerRect = centerRect;
        // postInvalidate allows this call from outside the UI thread. The rectangle is kept by
        // reference, so later changes to it appear at the next draw.
        postInvalidate();
    }
}
