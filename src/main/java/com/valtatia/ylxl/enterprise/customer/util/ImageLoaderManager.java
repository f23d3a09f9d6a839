package com.valtatia.ylxl.enterprise.customer.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.c.a.b.e_2;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;

import java.io.File;

/**
 * Process-wide singleton holding one loader and its display option sets. Everything is built once,
 * on the first getInstance.
 */
public class ImageLoaderManager {
    
    private com.c.a.b.c_2 docOptions, smallOptions, tintOptions,
        quweiLoadingOptions, quweiOptions, zxOptions, plainOptions, blurOptions;
    private com.c.a.b.d_2 imageLoader;
    private static ImageLoaderManager instance;
    
    private static int docLogoRes = R.drawable.doc_logo_default;
    private static int docLogoErrorRes = R.drawable.doc_logo_default;
    private static int smallDefaultRes = R.drawable.small_default;
    private static int smallErrorRes = R.drawable.small_default;
    /**
     * These are written only by the constructor and stay 0 until the first instance exists. The
     * circle transform reads imageSizePx each time it runs.
     */
    private static int imageSizePx = 0;
    private static int thumbSizePx = 0;
    
    /**
     * synchronized so that concurrent first calls build only one instance. Only the first caller's
     * context is used, and it is not kept.
     */
    public static synchronized ImageLoaderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderManager(context);
        }
        return instance;
    }
    
    private ImageLoaderManager(Context context) {
        // thumbSizePx always ends up equal to imageSizePx.
        imageSizePx = DisplayUtils.dipToPx(context, 80.0F);
        thumbSizePx = imageSizePx;
        imageLoader = com.c.a.b.d_2.a();
        com.c.a.b.e_2 config = new e_2.a_2(context)
            .a(25)
            .a((new com.c.a.a.a.a.b_2(new File(AppCache.StorageDir.PIC.toString()))))
            .a();
        imageLoader.a(config);
        // The option sets differ only in the drawable resources passed and in the transform.
        // plainOptions and blurOptions pass no drawables.
        docOptions = new com.c.a.b.c_2.a_2()
            .a(docLogoRes)
            .b(docLogoErrorRes)
            .c(docLogoErrorRes)
            .a(true)
            .b(true)
            .a(new com.c.a.b.c.b_2())
            .c(true)
            .a();
        smallOptions = new com.c.a.b.c_2.a_2()
            .a(smallDefaultRes)
            .b(smallErrorRes)
            .c(smallErrorRes)
            .a(true)
            .b(true)
            .a(new com.c.a.b.c.b_2())
            .c(true)
            .a();
        tintOptions = new com.c.a.b.c_2.a_2()
            .a(docLogoRes)
            .b(docLogoErrorRes)
            .c(docLogoErrorRes)
            .a(true)
            .b(true)
            .a(new com.c.a.b.c.b_2())
            .a(new com.c.a.b.g.a_2() {
                @Override
                public Bitmap a(Bitmap source) {
                    // Crops to a circle at imageSizePx with a border; 0xffdddddd is a fully opaque
                    // ARGB color.
                    return BitmapUtils.toCircleWithBorder(source, imageSizePx, 0xffdddddd);
                }
            })
            .c(true)
            .a();
        plainOptions = new com.c.a.b.c_2.a_2()
            .a(true)
            .b(true)
            .a(new com.c.a.b.c.b_2())
            .c(true)
            .a();
        quweiOptions = new com.c.a.b.c_2.a_2()
                .a(R.drawable.quwei_default)
                .a(true)
                .b(true)
                .a(new com.c.a.b.c.b_2())
                .c(true)
                .a();
        zxOptions = new com.c.a.b.c_2.a_2()
                .a(R.drawable.zx_default)
                .a(true)
                .b(true)
                .a(new com.c.a.b.c.b_2())
                .c(true)
                .a();
        quweiLoadingOptions = new com.c.a.b.c_2.a_2()
                .a(R.drawable.quwei_default)
                .b(R.drawable.quwei_default)
                .c(R.drawable.quwei_default)
                .a(true)
                .b(true)
                .a(new com.c.a.b.c.b_2())
                .c(true)
                .a();
        blurOptions = new com.c.a.b.c_2.a_2()
                .a(true)
                .b(true)
                .a(new com.c.a.b.c.b_2())
                .a(new com.c.a.b.g.a_2() {
                    @Override
                    public Bitmap a(Bitmap source) {
                        // This transform only rounds the corners with radius 4.0F; nothing in it
                        // blurs.
                        return BitmapUtils.toRoundedCorners(source, 4.0F);
                    }
                })
                .c(true)
                .a();
    }
    public com.c.a.b.c_2 getBlurOptions() {
        return blurOptions;
    }

    public com.c.a.b.c_2 getQuweiLoadingOptions() {
        return quweiLoadingOptions;
    }

    public com.c.a.b.c_2 getQuweiOptions() {
        return quweiOptions;
    }

    public com.c.a.b.c_2 getZxOptions() {
        return zxOptions;
    }

    public com.c.a.b.c_2 getPlainOptions() {
        return plainOptions;
    }

    public com.c.a.b.c_2 getDocOptions() {
        return docOptions;
    }
    
    public com.c.a.b.c_2 getSmallOptions() {
        return smallOptions;
    }
    
    public com.c.a.b.c_2 getTintOptions() {
        return tintOptions;
    }
    
    public com.c.a.b.d_2 getImageLoader() {
        return imageLoader;
    }
    
}
