/*
 * Wraps a ViewPager built in code as an image banner that turns its own pages. setImageUrls copies
 * the URLs into a private list, and the inner adapter reads that list for its page count and its
 * images. startScroll posts a runnable on the main-thread handler; while the playing flag stays
 * true, the runnable turns one page and posts itself again. stopScroll clears the flag and the
 * posted runnable. Each page is an ImageView loaded through ImageLoaderManager, and its click
 * sends its position to whichever listener is set at the time.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture banner built in code: a ViewPager of the given height (dp) that shows the image URLs,
 * moves on by itself every few seconds while playing, and reports taps to a BannerListener. The two
 * test fragments name the same calls differently (setImageUrls/setData, startScroll/startPlay,
 * stopScroll/stopPlay, setOnBannerClickListener/setListener).
 */
public class BannerView {
    /**
     * Delay in milliseconds between automatic page turns, and also before the first turn after
     * startScroll.
     */
    private static final long INTERVAL = 3000;

    private final Context context;
    private final ViewPager pager;
    private final List<String> urls = new ArrayList<>();
    /**
     * Bound to the main looper so the page-turn runnable runs on the UI thread, where ViewPager
     * must be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerListener listener;
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                if (urls.size() > 1) {
                    // Wraps after the last page: with 3 URLs, page 2 goes to (2+1)%3 = 0. With one
                    // URL or none nothing moves, but the runnable still posts itself again.
                    pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size(), true);
                }
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerView(Context context, int heightDp) {
        this.context = context;
        pager = new ViewPager(context);
        // Converts dp to pixels, rounded to the nearest: 150 dp at density 1.33 is 199.5, plus 0.5
        // gives 200.
        int height = (int) (heightDp * context.getResources().getDisplayMetrics().density + 0.5f);
        pager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        pager.setAdapter(new BannerAdapter());
    }

    public View getView() {
        return pager;
    }

    public void setOnBannerClickListener(BannerListener listener) {
        this.listener = listener;
    }

    public void setListener(BannerListener listener) {
        setOnBannerClickListener(listener);
    }

    public void setImageUrls(List<String> imageUrls) {
        urls.clear();
        if (imageUrls != null) {
            urls.addAll(imageUrls);
        }
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setData(List<String> imageUrls) {
        setImageUrls(imageUrls);
    }

    public void startScroll() {
        // Removing first keeps a repeated start from queuing a second runnable, which would double
        // the turn rate.
        handler.removeCallbacks(next);
        playing = true;
        handler.postDelayed(next, INTERVAL);
    }

    public void startPlay() {
        startScroll();
    }

    public void stopScroll() {
        playing = false;
        handler.removeCallbacks(next);
    }

    public void stopPlay() {
        stopScroll();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page be rebuilt after notifyDataSetChanged, so a new URL
            // list replaces pages already shown.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is the page index captured when this page was built.
                        listener.onBannerClick(position);
                    }
                }
            });
            ImageLoaderManager.getInstance(context).getImageLoader().displayImage(urls.get(position), image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
