/*
 * Cuts a string to a fixed pixel budget and appends "...". Each character is measured one at a
 * time with a Paint set to 15sp. setmOriText is the only entry point: it sets the text itself and
 * does nothing when given null.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.util.DisplayUtils;

public class EndTextView extends TextView {
    private String ellipsizedText;
    private boolean ellipsizeEnabled = true;
    boolean truncated = false;

    public EndTextView(Context context) {
        super(context);
    }

    public EndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setmOriText(String mEtext) {

//        普通textView显示 省略号
        int px = DisplayUtils.spToPx(MyApplication.getInstance(), 15.0F);

        // The budget is twice the screen width less 30dp on each side. Example: a 1080px screen at
        // density 3 gives (1080 - 180) * 2 = 1800px.
        int width = (DisplayUtils.getScreenWidth() - (DisplayUtils.dipToPx(MyApplication.getInstance(), 30.0F) * 2)) * 2;
        Paint paint = new Paint();
        paint.setTextSize(px);
        // ellipsis string(...)
        float ellipsisWidth = paint.measureText("...");//一个省略号的位置
        if (mEtext != null) {
            char[] ch = mEtext.toCharArray();//mEtext是原始字符串,String类型
            float wordSpace = 0.0F;//字符串总域
            ellipsizedText = mEtext;
            for (int i = 0; i < ch.length; i++) {
                // read the character width details
                float fs_len = paint.measureText(ch, i, 1);//第i个字符位置  measureText 计算出原始字符串px宽度

                // Stops at the first character that no longer fits together with the ellipsis, and
                // drops that character and everything after it. Example: budget 100, 85 used,
                // ellipsis 12 and next character 8 give 100 - 85 - 12 = 3 < 8, so the text is cut
                // before index i.
                if (width - wordSpace - ellipsisWidth < fs_len) {//width-wordSpace是textView显示的域，判断显示的文字的宽度是否大于textView显示的宽度,true则末尾打省略号
                    ellipsizedText = mEtext.subSequence(0, i) + "...";//对原字符串进行截取 ，加入省略号
                    break;//跳出循环
                } else {
                    wordSpace = wordSpace + fs_len;//总长度用于对比显示文字的域宽
                    if (i == ch.length - 1) {
                        ellipsizedText = mEtext;
                    }
                }
            }
            super.setText(ellipsizedText);
        }

    }
}
