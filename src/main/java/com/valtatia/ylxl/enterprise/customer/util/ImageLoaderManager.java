/*
 * Process-wide holder that initialises the shared Universal Image Loader once and prebuilds
 * DisplayImageOptions presets. getInstance creates the holder on first use, with that caller's
 * context. The constructor gives the loader a memory cache of 25 percent of available memory and
 * an unlimited disk cache in the app's picture directory, then builds every preset. Callers take
 * the ImageLoader and a preset from the getters and pass both to the loader's display calls.
 */
package com.valtatia.ylxl.enterprise.customer.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;

import java.io.File;

public class ImageLoaderManager {
    
    /**
     * Presets built once in the constructor. All of them cache in memory and on disk, use
     * SimpleBitmapDisplayer and honour EXIF orientation; they differ in placeholders and
     * post-processing.
     */
    private DisplayImageOptions docOptions, smallOptions, tintOptions,
        quweiLoadingOptions, quweiOptions, zxOptions, plainOptions, blurOptions;
    private ImageLoader imageLoader;
    private static ImageLoaderManager instance;
    
    private static int docLogoRes = R.drawable.doc_logo_default;
    private static int docLogoErrorRes = R.drawable.doc_logo_default;
    private static int smallDefaultRes = R.drawable.small_default;
    private static int smallErrorRes = R.drawable.small_default;
    /**
     * Static but written by the constructor, so it is 0 until the first getInstance; the tint
     * post-processor reads it each time it processes a bitmap.
     */
    private static int imageSizePx = 0;
    private static int thumbSizePx = 0;
    
    /**
     * synchronized makes concurrent first calls build a single instance; later calls ignore their
     * context.
     */
    public static synchronized ImageLoaderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderManager(context);
        }
        return instance;
    }
    
    private ImageLoaderManager(Context context) {
        // 80 dp converted to pixels through DisplayUtils.dipToPx.
        imageSizePx = DisplayUtils.dipToPx(context, 80.0F);
        thumbSizePx = imageSizePx;
        // ImageLoader.getInstance is the library's own singleton, so the configuration below
        // applies app-wide.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
            .memoryCacheSizePercentage(25)
            .diskCache((new UnlimitedDiskCache(new File(AppCache.StorageDir.PIC.toString()))))
            .build();
        imageLoader.init(config);
        // The doc logo drawable is shown while loading, for an empty URI and on failure.
        docOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(docLogoRes)
            .showImageForEmptyUri(docLogoErrorRes)
            .showImageOnFail(docLogoErrorRes)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new SimpleBitmapDisplayer())
            .considerExifParams(true)
            .build();
        smallOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(smallDefaultRes)
            .showImageForEmptyUri(smallErrorRes)
            .showImageOnFail(smallErrorRes)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new SimpleBitmapDisplayer())
            .considerExifParams(true)
            .build();
        // Same placeholders as docOptions, but each bitmap passes through
        // BitmapUtils.toCircleWithBorder with imageSizePx and border colour 0xffdddddd before
        // display.
        tintOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(docLogoRes)
            .showImageForEmptyUri(docLogoErrorRes)
            .showImageOnFail(docLogoErrorRes)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new SimpleBitmapDisplayer())
            .postProcessor(new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap source) {
                    return BitmapUtils.toCircleWithBorder(source, imageSizePx, 0xffdddddd);
                }
            })
            .considerExifParams(true)
            .build();
        // No placeholder images are set for any state.
        plainOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new SimpleBitmapDisplayer())
            .considerExifParams(true)
            .build();
        // Placeholder only while loading; an empty URI or a failure shows no placeholder from
        // these options.
        quweiOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.quwei_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .considerExifParams(true)
                .build();
        zxOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.zx_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .considerExifParams(true)
                .build();
        // Same drawable as quweiOptions, used for loading, empty URI and failure alike.
        quweiLoadingOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.quwei_default)
                .showImageForEmptyUri(R.drawable.quwei_default)
                .showImageOnFail(R.drawable.quwei_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .considerExifParams(true)
                .build();
        // No placeholders; each bitmap goes through BitmapUtils.toRoundedCorners with 4.0F before
        // display.
        blurOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap source) {
                        return BitmapUtils.toRoundedCorners(source, 4.0F);
                    }
                })
                .considerExifParams(true)
                .build();
    }
    public DisplayImageOptions getBlurOptions() {
        return blurOptions;
    }

    public DisplayImageOptions getQuweiLoadingOptions() {
        return quweiLoadingOptions;
    }

    public DisplayImageOptions getQuweiOptions() {
        return quweiOptions;
    }

    public DisplayImageOptions getZxOptions() {
        return zxOptions;
    }

    public DisplayImageOptions getPlainOptions() {
        return plainOptions;
    }

    public DisplayImageOptions getDocOptions() {
        return docOptions;
    }
    
    public DisplayImageOptions getSmallOptions() {
        return smallOptions;
    }
    
    public DisplayImageOptions getTintOptions() {
        return tintOptions;
    }
    
    public ImageLoader getImageLoader() {
        return imageLoader;
    }
    
}
