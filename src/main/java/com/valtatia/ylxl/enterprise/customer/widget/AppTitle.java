/*
 * A title bar that inflates a fixed layout and sets its parts from StyleableAttributes.AppTitle in
 * the constructor: background, left button, title, version label, right text, right image, dot and
 * bottom line. The setters change the same child views at run time. Click handling goes through
 * small listener interfaces attached to the child views. Each child view keeps only the listener
 * set on it most recently. Visibility set from attributes uses INVISIBLE, which keeps the view's
 * space. The close, right-text and right-image visibility setters use GONE when hiding.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.res.StyleableAttributes;

public class AppTitle extends FrameLayout {

    private ImageButton leftButton;//标题栏左边的图片按钮
    private TextView titleView;//标题
    private TextView versionView;//版本名
    private TextView rightTextView;//标题栏右边的文字控件
    private ImageView rightImageView;//标题栏右边的图片按钮
    private ImageView pointView;
    private View bottomLine;
    private RelativeLayout contentLayout;
    private TextView closeView;
    private View backgroundView;

    public AppTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_title, this, true);
        leftButton = (ImageButton)findViewById(R.id.title_ib_left);
        closeView = (TextView)findViewById(R.id.title_tv_leftClose);
        titleView = (TextView)findViewById(R.id.title_content);
        versionView = (TextView)findViewById(R.id.title_versionName);
        rightTextView = (TextView)findViewById(R.id.title_tv_right);
        pointView = (ImageView)findViewById(R.id.title_iv_dot);
        bottomLine = findViewById(R.id.title_view_below_line);
        rightImageView = (ImageView)findViewById(R.id.title_ib_right);
        contentLayout = (RelativeLayout)findViewById(R.id.title_rl_layout);
        backgroundView = findViewById(R.id.title_v_background);

        // Indexes read below follow the order of StyleableAttributes.AppTitle: 0 background; 1 to
        // 3 title text, size and color; 4 and 5 version text and visibility; 6 dot; 7 and 8 left
        // icon and visibility; 9 to 13 right text, size, color, image and text visibility; 14
        // bottom line.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttributes.AppTitle);

        Drawable backgroundRes = typedArray.getDrawable(0);
        // Without a background attribute, the bar falls back to the app's title background color
        // resource.
        if(backgroundRes != null) {
            backgroundView.setBackgroundDrawable(backgroundRes);
        } else {
            backgroundView.setBackgroundColor(getResources().getColor(com.valtatia.ylxl.enterprise.customer.R.color.appTitleBackground));
        }

        // The left button shows by default only when an icon is supplied. The boolean at index 8
        // can override that either way.
        boolean defaultLeftButtonVisible = false;
        Drawable leftDrawable = typedArray.getDrawable(7);
        if(leftDrawable != null) {
            leftButton.setImageDrawable(leftDrawable);
            defaultLeftButtonVisible = true;
        }
        final boolean leftButtonVisible = typedArray.getBoolean(8, defaultLeftButtonVisible);
        leftButton.setVisibility(leftButtonVisible ? VISIBLE : INVISIBLE);

        String title = typedArray.getString(1);
        titleView.setText(title);
        // When the attribute is absent, 17 is used as sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics())));
        // With no color attribute, the title is opaque black.
        titleView.setTextColor(typedArray.getColor(3, Color.parseColor("#ff000000")));

        String versionName = typedArray.getString(4);
        boolean defaultVisible = false;
        // The version label shows by default only when the version text is not empty. Index 5
        // overrides that.
        if(!TextUtils.isEmpty(versionName)) {
            versionView.setText(versionName);
            defaultVisible = true;
        }
        final boolean versionVisible = typedArray.getBoolean(5, defaultVisible);
        versionView.setVisibility(versionVisible ? VISIBLE : INVISIBLE);

        String rightString = typedArray.getString(9);
        rightTextView.setText(rightString);
        // With no attributes, the right text uses 15sp converted to pixels, because setTextSize is
        // given pixel units, and the color 0xFF333333.
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(10, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics())));
        rightTextView.setTextColor(typedArray.getColor(11, 0xFF333333));

        Drawable rightDrawable = typedArray.getDrawable(12);
        rightImageView.setImageDrawable(rightDrawable);

        // The right text shows by default only when it has text. When there is no text but there
        // is an image, the image is made visible. When text is present, the image keeps the
        // visibility it has in the layout. Index 13 overrides only the text's visibility.
        defaultVisible = true;
        if(TextUtils.isEmpty(rightString)) {
            if(rightDrawable != null){
                rightImageView.setVisibility(VISIBLE);
            }
            defaultVisible = false;
        }
        final boolean textRightVisible = typedArray.getBoolean(13, defaultVisible);
        rightTextView.setVisibility(textRightVisible ? VISIBLE : INVISIBLE);

        // The dot and the bottom line stay hidden unless their attributes turn them on.
        final boolean pointVisible = typedArray.getBoolean(6, false);
        pointView.setVisibility(pointVisible ? VISIBLE : INVISIBLE);

        final boolean lineVisible = typedArray.getBoolean(14, false);
        bottomLine.setVisibility(lineVisible ? VISIBLE : INVISIBLE);

        // Returns the TypedArray to the system, so no attribute can be read after this line.
        typedArray.recycle();
    }

    public void setOnTitleRightImageListener(final OnRightImageClickListener listener) {
        // Replaces any listener already on the right image, including the one set by
        // setOnTitleClickListener.
        rightImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightImageClick();
            }
        });
    }

    public interface OnRightImageClickListener {
        void onRightImageClick();
    }

    /**
     *设置点击事件监听
     *@param titleClickListener 设置标题栏点击事件的监听器
     */
    public void setOnTitleClickListener(final OnTitleClickListener titleClickListener) {
        // One listener serves three views. The left button calls onLeftClick, and both the right
        // text and the right image call onRightClick. A later single-side setter replaces only the
        // matching view's listener.
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                titleClickListener.onLeftClick();
            }
        });
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                titleClickListener.onRightClick();
            }
        });
        rightImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                titleClickListener.onRightClick();
            }
        });
    }

    public void setOnTitleLeftClickListener(final OnLeftClickListener listener) {
        // Replaces only the left button's listener. The right views keep whatever was set before.
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick();
            }
        });
    }

    public void setOnTitleRightClickListener(final OnRightClickListener listener) {
        // Attaches only to the right text, so the right image keeps its own listener.
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
            }
        });
    }

    public void setOnTitleCloseClickListener(final OnCloseClickListener listener){
        // The close view's listener. Showing and hiding this view is done separately through
        // setTitleCloseVisible.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseClick();
            }
        });
    }

    /**
     * Combines both sides so that one object can be passed to setOnTitleClickListener.
     */
    public interface OnTitleClickListener extends OnLeftClickListener, OnRightClickListener {
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    public void setTitlePointVisible(boolean visible) {
        pointView.setVisibility(visible?VISIBLE:INVISIBLE);
    }

    public void setTitleTextRight(String title){
        rightTextView.setText(title);
    }

    public void setTitleTextRightVisible(boolean visible) {
        rightTextView.setVisibility(visible ? VISIBLE:INVISIBLE);
    }

    public void setTitleTextRightAndVisible(String textRight, boolean textRightVisible) {
        // The visibility and the text are set independently, so the text is stored even when the
        // view is hidden.
        setTitleTextRightVisible(textRightVisible);
        setTitleTextRight(textRight);
    }

    public void setTitleContent(String title){
        titleView.setText(title);
    }

    public void setTitleVersonName(String versonName){
        // Always shows the version label, whatever visibility the attributes chose.
        versionView.setText(versonName);
        versionView.setVisibility(View.VISIBLE);
    }

    public void setTitleRightClickable(boolean isClickable){
        // Only the right text is affected; the right image stays clickable.
        rightTextView.setClickable(isClickable);
    }

    public void setTitleRightBackgroundResourceId(int backgroundResId){
        rightImageView.setImageResource(backgroundResId);
        // Setting an image also makes the right image visible, even if it was hidden before.
        rightImageView.setVisibility(View.VISIBLE);
    }

    public void setTitleLeftBackgoundResourceId(int backgroundResId){
        // Loads the drawable from resources and shows the left button, overriding a hidden
        // attribute setting.
        leftButton.setImageDrawable(getResources().getDrawable(backgroundResId));
        leftButton.setVisibility(View.VISIBLE);
    }

    public void setTitleCloseVisible(boolean visible){
        // Hiding uses GONE, so the close view gives up its space in the layout.
        if(visible){
            closeView.setVisibility(View.VISIBLE);
        }else {
            closeView.setVisibility(View.GONE);
        }
    }

    public void setTitleRightVisible(boolean visible){
        // Hides with GONE, unlike setTitleTextRightVisible, which hides with INVISIBLE and keeps
        // the space.
        if(visible){
            rightTextView.setVisibility(View.VISIBLE);
        }else{
            rightTextView.setVisibility(View.GONE);
        }
    }

    public void setTitleRightImageVisible(boolean visible) {
        if (visible) {
            rightImageView.setVisibility(VISIBLE);
        } else {
            rightImageView.setVisibility(GONE);
        }
    }

    public View getBgView() {
        // Exposes the background view so callers can restyle it directly.
        return backgroundView;
    }

    public View getBottomLine() {
        return bottomLine;
    }
}
