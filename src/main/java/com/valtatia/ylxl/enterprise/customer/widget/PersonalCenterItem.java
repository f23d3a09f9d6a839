/*
 * A personal center row that inflates its layout into itself, finds an icon, a text and a bottom
 * divider, and fills them from XML attributes. Index 0 is the icon drawable, 1 whether the divider
 * shows, 2 the text, and 3 whether the text turns black. The only constructor takes attributes, so
 * the row is meant to be declared in layout XML.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.styleable.StyleableAttributes;

/**
 * @Class：         PersonalCenterItem
 * @Description：    个人中心item
 */
public class PersonalCenterItem extends LinearLayout {
    private ImageView icon;
    private TextView content;
    private ImageView bottomLine;


    public PersonalCenterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the inflated views become children of this layout, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_personal_center_item, this, true);
        this.icon = (ImageView)findViewById(R.id.iv_personalCenter_item_left);
        this.content = (TextView)findViewById(R.id.tv_personalCenter_item_content);
        this.bottomLine = (ImageView)findViewById(R.id.iv_personalCenter_item_bottom_line);

        Resources resource = content.getResources();
        // Resources.obtainAttributes reads the attributes without a theme, so the style's theme
        // defaults are not applied.
        TypedArray typedArray  = resource.obtainAttributes(attrs, StyleableAttributes.PersonalCenterItem);
        this.icon.setImageDrawable(typedArray.getDrawable(0));

        if (typedArray.getBoolean(3, false)) {
            // ARGB 0xff000000 is opaque black.
            this.content.setTextColor(0xff000000);
        }

        this.content.setText(typedArray.getString(2));

        boolean showBottomLine = typedArray.getBoolean(1, false);
        // INVISIBLE keeps the divider's space, so the row height is the same whether or not the
        // line shows.
        this.bottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.INVISIBLE);

        typedArray.recycle();
    }
}
