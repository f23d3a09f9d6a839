/*
 * Inflates the personal center header layout and sets its icon and text from XML attributes. Index
 * 0 is the icon, 2 the text, and 3 whether the text turns black; the divider flag at index 1 is
 * not read. setLeftDrawableImg can later replace the icon by resource id.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.styleable.StyleableAttributes;

/**
 * @Class:    PersonalCenterTop
 * @Description: 个人中心头部显示信息控件
 */
public class PersonalCenterTop extends LinearLayout{
    /**
     * Final because the single constructor assigns them once after inflation.
     */
    private final ImageView icon;
    private final TextView content;

    public PersonalCenterTop(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_personal_center_top, this, true);
        this.icon = (ImageView)findViewById(R.id.iv_personalCenter_item_left);
        this.content = (TextView)findViewById(R.id.tv_personalCenter_item_content);

        Resources resource = content.getResources();
        // Reads the PersonalCenterItem attribute group, so the index meanings match that row.
        TypedArray typedArray  = resource.obtainAttributes(attrs, StyleableAttributes.PersonalCenterItem);
        this.icon.setImageDrawable(typedArray.getDrawable(0));

        if (typedArray.getBoolean(3, false)) {
            this.content.setTextColor(0xff000000);
        }
        this.content.setText(typedArray.getString(2));

        // Recycled after the last read; the TypedArray cannot be used after this.
        typedArray.recycle();
    }

    public void setLeftDrawableImg(int imgResId){
        this.icon.setImageResource(imgResId);
    }
}
