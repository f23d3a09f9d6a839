package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * A RadioButton (so it can sit in a RadioGroup) whose left or right drawable is drawn together
 * with the text as one block in the middle of the button.
 */
public class DrawableCenterButton extends RadioButton {

    public DrawableCenterButton(Context context) {
        super(context);
        setButtonDrawable((Drawable) null);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No radio circle: the compound drawable is the button's mark.
        setButtonDrawable((Drawable) null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable right = drawables[2];
        Drawable drawable = left != null ? left : right;
        if (drawable != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + getCompoundDrawablePadding() + drawable.getIntrinsicWidth();
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            if (left != null) {
                setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                canvas.translate(free / 2, 0);
            } else {
                setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                canvas.translate(-free / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
