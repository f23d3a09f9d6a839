package com.valtatia.ylxl.enterprise.customer.util;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Process-wide helper of the older list screens: one shared xUtils HttpUtils (so a cache expiry set
 * through it applies to its later requests) and the app's image loader.
 */
public class ListDataHelper {

    private static ListDataHelper instance;

    private final HttpUtils httpUtils = new HttpUtils();
    private final ImageLoader imageLoader;

    /**
     * Only the first caller's context is used, and only to reach ImageLoaderManager.
     */
    public static synchronized ListDataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ListDataHelper(context);
        }
        return instance;
    }

    private ListDataHelper(Context context) {
        imageLoader = ImageLoaderManager.getInstance(context).getImageLoader();
    }

    public HttpUtils getHttp() {
        return httpUtils;
    }

    public HttpUtils getHttpUtils() {
        return httpUtils;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
