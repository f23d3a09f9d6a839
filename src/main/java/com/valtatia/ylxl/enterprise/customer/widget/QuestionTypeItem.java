/*
 * A FrameLayout card built from XML attributes. It inflates a layout, sets its background, an
 * icon, a title and a brief text, and keeps an id and a name that callers read or overwrite
 * through the getters and setters. When built without attributes it inflates nothing and objectId
 * stays 0.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.styleable.StyleableAttributes;
import glong.util.ViewUtils;

/**
 * @Class:           QuestionTypeItem
 * @Description:     问题类别界面列表Item
 */
public class QuestionTypeItem extends FrameLayout {
    /**
     * -1 when attributes are given without an id; 0 when the view is built without attributes.
     */
    private int objectId;
    private String objectName;

    public QuestionTypeItem(@NonNull Context context) {
        super(context);

        applyAttributes(null);
    }

    public QuestionTypeItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(attrs);
    }

    public QuestionTypeItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(attrs);
    }

    /**
     * The four-argument super constructor exists only from API 21.
     */
    @TargetApi(21)
    public QuestionTypeItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (null != attrs) {
            // Index 0 is the icon, 1 the title, 2 the brief text, 3 the background, 4 the id and 5
            // the name.
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, StyleableAttributes.QuestionTypeItem);

            Drawable icon = typedArray.getDrawable(0);
            Drawable background = typedArray.getDrawable(3);
            String title  = typedArray.getString(1);
            String brief = typedArray.getString(2);
            this.objectId = typedArray.getInteger(4, -1);
            this.objectName = typedArray.getString(5);
            // All values are read before recycling, because the array cannot be used afterwards.
            typedArray.recycle();

            // Inflating with attachToRoot false uses this view to build the layout params, and
            // addView then attaches the result.
            View view = LayoutInflater.from(this.getContext()).inflate(R.layout.widget_question_type_item, this, false);
            this.addView(view);

            // A null drawable removes the background.
            view.setBackgroundDrawable(background);
            View iconView = ViewUtils.findView(view, R.id.v_widgetQuestionType_icon);
            // Set as a background, the icon stretches to the bounds of its view.
            iconView.setBackgroundDrawable(icon);

            {
                TextView textView = (TextView) ViewUtils.findView(view, R.id.v_widgetQuestionType_title);
                textView.setText(title);
            }

            {
                TextView textView = (TextView) ViewUtils.findView(view, R.id.v_widgetQuestionType_brief);
                textView.setText(brief);
            }
        }
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}
