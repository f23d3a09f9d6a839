/*
 * Compound view that inflates a fixed layout into itself and fills an image, a text and a
 * background color from four styled attributes. It offers setters to change the text and the image
 * background later.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.resources.StyleableAttributes;

public class MoodSuccessItem extends LinearLayout {

    private final ImageView moodImage;
    private final TextView contentText;
    private final LinearLayout contentLayout;

    /**
     * The only constructor takes an AttributeSet. Missing attributes give no drawable and no text,
     * black text and a white background.
     */
    public MoodSuccessItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this makes the inflated views children of this layout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.moodsuccess_item, this, true);
        moodImage = (ImageView) findViewById(R.id.iv_mood_top);
        contentText = (TextView) findViewById(R.id.tv_mood_content);
        contentLayout = (LinearLayout) findViewById(R.id.ll_mood_success);
        TypedArray ta = contentText.getResources().obtainAttributes(attrs, StyleableAttributes.MoodItem);

        Drawable top = ta.getDrawable(0);
        moodImage.setImageDrawable(top);

        String contents = ta.getString(1);
        contentText.setText(contents);

        int textcolor = ta.getColor(2, 0xff000000);
        contentText.setTextColor(textcolor);

        int backgroundColor = ta.getColor(3, 0xffffffff);
        contentLayout.setBackgroundColor(backgroundColor);

        ta.recycle();
    }


    //动态代码设置文字
    public void setOnContent(String content) {
        contentText.setText(content);
    }

    //动态代码改变图片背景
    public void setTopBackround(int id) {
        // Sets the background, which is drawn behind whatever drawable the attribute gave the
        // image.
        moodImage.setBackgroundResource(id);
    }


}
