/*
 * Shows a horizontal row of star images in which each star has weight 1 within a weight sum of 5.
 * In read-only mode it shows a fixed count of filled stars. In editable mode it builds five grey
 * stars that respond to clicks, each tagged with its index, and a tap sets the rating to that
 * index plus one by repainting every child. The mode and the count come from XML attributes in
 * init. A view built without attributes has no stars until setStarSum or fillStars is called.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.styleable.StyleableAttributes;

/**
 * @Class:           MyRatingBar
 * @Description:     自定义星级控件
 */
public class MyRatingBar extends LinearLayout implements View.OnClickListener {

    /**
     * Kept so that setStarSum and fillStars can create ImageViews after construction.
     */
    private Context context;

    /**
     * Controls whether fillStars attaches tags and click listeners, and whether onClick does
     * anything.
     */
    private boolean editable = false;

    /**
     * Current rating, starting at 0. Only setStar changes it, so rebuilding the row with fillStars
     * or setStarSum leaves it as it was.
     */
    private int star = 0;
    /**
     * Star count read from attribute index 0, defaulting to 0. Only read-only mode uses it.
     */
    private int starSum = 0;

    public MyRatingBar(Context context) {
        super(context);

        init(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }



    public MyRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * Replaces all children with count filled stars. Each star has width 0 and weight 1, so with
     * the weight sum of 5 a count below 5 leaves empty space on the right. These stars get no tags
     * or listeners, and a count of 0 or less leaves the row empty.
     */
    public void setStarSum(int count) {
        this.removeAllViews();

        for (int i = 0; i < count; i++) {
            ImageView img = new ImageView(context);
            img.setImageResource(R.drawable.star);
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            this.addView(img, params);
        }
    }

    /**
     * 填充星星
     * @param full 有几个实心星
     * @param fillEmpty 是否填充空心星
     */
    public void fillStars(int full, boolean fillEmpty) {
        // Clearing first means repeated calls rebuild the row instead of adding to it.
        this.removeAllViews();

        for (int i = 0; i < full; i++) {
            ImageView img = new ImageView(context);
            img.setImageResource(R.drawable.star);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            this.addView(img, params);

            // The zero-based tag is what onClick turns into a rating.
            if (editable) {
                img.setTag(i);
                img.setOnClickListener(this);
            }
        }

        // Grey stars pad the row to five. For example, full = 3 adds two grey stars tagged 3 and
        // 4. When full is 5 or more the loop adds nothing.
        if (fillEmpty) {
            for (int i = 0; i< 5 - full; i++)       {
                ImageView img = new ImageView(context);
                img.setImageResource(R.drawable.star_grey);
                LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1;

                this.addView(img, params);

                if (editable) {
                    img.setTag(i + full);
                    img.setOnClickListener(this);
                }
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        this.setOrientation(HORIZONTAL);
        // With a fixed sum of 5, each weight-1 star takes one fifth of the width, whatever the
        // number of stars.
        this.setWeightSum(5);

        if (attrs != null) {
            // Index 0 is the star count and index 1 the editable flag. The array is recycled once
            // both have been read.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.MyRatingBar);
            starSum = a.getInt(0, 0);
            editable = a.getBoolean(1, false) ;
            a.recycle();

            // Editable mode starts at rating 0 with five grey stars. Read-only mode shows starSum
            // filled stars.
            if (editable) {
                fillStars(0, true);
            } else {
                setStarSum(starSum);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (editable) {
            // The tag is zero-based, so tapping the third star (tag 2) gives a rating of 3.
            int cur = (Integer)v.getTag() + 1;
            // Tapping the star that is already selected skips the repaint.
            if (this.star != cur) {
                setStar(cur);
            }
        }
    }

    private void setStar(int star) {
        this.star = star;
        // Every child is repainted. For star = 2 on a five-star row, children 0 and 1 become
        // filled and children 2 to 4 grey. Every child must be an ImageView.
        for (int i = 0; i < this.getChildCount(); i++) {
            ImageView imageView = (ImageView)this.getChildAt(i);

            if (i < star) {
                imageView.setImageResource(R.drawable.star);
            } else {
                imageView.setImageResource(R.drawable.star_grey);
            }
        }
    }

    /**
     * Returns the last tapped rating, or 0 if nothing has been tapped.
     */
    public int getStar() {
        return this.star;
    }
}
