// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif), whose real drawable
// needs native code that cannot load on the JVM: an ImageView that shows a GIF given as
// android:src or through setImageResource as a GifDrawable (other images as ImageView does).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadGif(attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadGif(attrs);
    }

    private void loadGif(AttributeSet attrs) {
        if (attrs != null && !isInEditMode()) {
            GifDrawable gif = gifOrNull(attrs.getAttributeResourceValue(ANDROID_NS, "src", 0));
            if (gif != null) {
                super.setImageDrawable(gif);
            }
        }
    }

    private GifDrawable gifOrNull(int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            String type = getResources().getResourceTypeName(resId);
            if ("drawable".equals(type) || "raw".equals(type)) {
                return new GifDrawable(getResources(), resId);
            }
        } catch (IOException | RuntimeException notGif) {
            // Not a GIF file (or no file at all): shown the ordinary way.
        }
        return null;
    }

    @Override
    public void setImageResource(int resId) {
        GifDrawable gif = gifOrNull(resId);
        if (gif != null) {
            setImageDrawable(gif);
        } else {
            super.setImageResource(resId);
        }
    }
}
