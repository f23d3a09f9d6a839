package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One entry of the psychology screen, built in code: icon, title, a one-line brief under it and a
 * small red dot for unread news. The layout gives the icon as android:src, the title as
 * android:text and the default brief as android:hint.
 */
public class XinLiItemView extends LinearLayout {
    /** Framework attributes read from the layout, in ascending id order as obtainStyledAttributes needs. */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text, android.R.attr.hint};

    private final TextView briefView;
    private final View pointView;

    public XinLiItemView(Context context) {
        this(context, null);
    }

    public XinLiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);

        ImageView iconView = new ImageView(context);
        addView(iconView, new LayoutParams(dp(44), dp(44)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Zero width with weight 1 lets the text column take all the width left over, which pushes
        // the dot to the right edge.
        LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textsParams.leftMargin = pad;
        addView(texts, textsParams);

        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#333333"));
        texts.addView(titleView);

        briefView = new TextView(context);
        briefView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        briefView.setTextColor(Color.parseColor("#999999"));
        briefView.setSingleLine(true);
        texts.addView(briefView);

        pointView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        pointView.setBackgroundDrawable(dot);
        // GONE rather than INVISIBLE, so the hidden dot takes no space.
        pointView.setVisibility(GONE);
        addView(pointView, new LayoutParams(dp(8), dp(8)));

        // A row built from code with no attributes starts with no icon and empty texts.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            // The indexes follow ATTRS: 0 is src, 1 is text and 2 is hint. An attribute left out
            // gives null, which leaves that view empty.
            iconView.setImageDrawable(a.getDrawable(0));
            titleView.setText(a.getText(1));
            briefView.setText(a.getText(2));
            a.recycle();
        }
        setClickable(true);
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 13dp at density 1.5 is 19.5,
        // which gives 20.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBrief(String brief) {
        briefView.setText(brief);
    }

    public void setShowPoint(boolean show) {
        pointView.setVisibility(show ? VISIBLE : GONE);
    }
}
