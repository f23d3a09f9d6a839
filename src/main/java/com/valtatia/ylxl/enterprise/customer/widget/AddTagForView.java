/*
 * Shows up to two tag labels in two text views inflated from a layout, and setTags fills, hides
 * and recolors them from the given list. A single tag goes into the second view while the first is
 * hidden, so a lone tag sits in the second view's position.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;

import java.util.ArrayList;

public class AddTagForView extends LinearLayout {

    private TextView tag1View;
    private TextView tag2View;
    /**
     * Resolved on the first setTags call and then reused; zero means it has not been read from
     * resources yet.
     */
    private int defaultColor;

    public AddTagForView(Context context) {
        super(context);
        initView(context);
    }

    public AddTagForView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_item_tags, this, true);
        tag1View = (TextView) findViewById(R.id.tv_tag1);
        tag2View = (TextView) findViewById(R.id.tv_tag2);
    }

    public void setTags(ArrayList<String> tags) {
        if (defaultColor == 0) defaultColor = this.getResources().getColor(R.color.appTextDark);
        // A null or empty list hides and clears both views. A list of three or more tags matches
        // neither inner branch, so the views keep whatever they showed before.
        if (tags != null && tags.size() > 0) {
            if (tags.size() == 1) {
                tag2View.setText(tags.get(0));
                tag2View.setVisibility(VISIBLE);
                tag2View.setTextColor(defaultColor);
                tag1View.setVisibility(GONE);
                tag1View.setText("");
            } else if (tags.size() == 2) {
                tag1View.setText(tags.get(0));
                tag1View.setVisibility(VISIBLE);
                tag2View.setText(tags.get(1));
                tag2View.setVisibility(VISIBLE);

                tag1View.setTextColor(defaultColor);
                tag2View.setTextColor(defaultColor);
            }
        } else {
            tag1View.setVisibility(GONE);
            tag2View.setVisibility(GONE);
            tag1View.setText("");
            tag2View.setText("");
        }
    }
}
