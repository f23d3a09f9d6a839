/*
 * Feeds a recycling view pager with one full-size ImageView per URL and loads each image through
 * the loader from ImageLoaderManager, using shared placeholder and cache options. With loop on,
 * the pager sees two extra edge pages, and getRealPosition maps every pager position back to a
 * list index for both loading and clicks. Each ImageView carries a holder tag that stores its
 * current list index, which onClick reads to report the tapped image.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.widget.OnImageClickListener;

import java.util.List;

import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.RecyclingPagerAdapter;

public class ImageAdapter extends RecyclingPagerAdapter implements
		View.OnClickListener {

	private Context context;
	
	private List<String> imageUrls;

	private boolean loop;

	/**
	 * One placeholder drawable covers loading, an empty URI and failure; images are cached in
	 * memory and on disk, and EXIF orientation is honoured.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.zx_default)
			.showImageForEmptyUri(R.drawable.zx_default).showImageOnFail(R.drawable.zx_default).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).considerExifParams(true).build();
	
	private OnImageClickListener clickListener;
	
	private ImageLoaderManager manager;

	public ImageAdapter(Context context, List<String> urls) {
		this.context = context;
		imageUrls = urls;
		loop = false;
		manager = ImageLoaderManager.getInstance(context);
	}

	// In loop mode the first and last pages wrap around to the opposite end of the list
	public int getRealPosition(int position) {
		// With 3 URLs the pager has 5 pages: 0→2, 1→0, 2→1, 3→2, 4→0; with loop off the position
		// passes through unchanged.
		if (loop) {
			if (position == 0) {
				position = ListUtils.getSize(imageUrls) - 1;
			} else if (position == ListUtils.getSize(imageUrls) + 1) {
				position = 0;
			} else {
				position -= 1;
			}
		}
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {

		ImagePageHolder imageHolder;
		if (view == null) {
			imageHolder = new ImagePageHolder(this);
			ImageView imageView = new ImageView(context);
			view = imageView;
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setOnClickListener(this);
			imageHolder.imageView = imageView;
			view.setTag(imageHolder);
		} else {
			imageHolder = (ImagePageHolder) view.getTag();
		}
		// Set on every bind, not only on creation, because a recycled view may now show a
		// different item and onClick reports this value.
		imageHolder.position = getRealPosition(position);
		manager.getImageLoader().displayImage(imageUrls.get(imageHolder.position), imageHolder.imageView, displayOptions);
		return view;
	}

	public ImageAdapter setLoop(boolean loop) {
		this.loop = loop;
		return this;
	}

	public void setClickListener(OnImageClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setImageUrls(List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}
	
	public boolean isLoop() {
		return loop;
	}

	@Override
	public int getCount() {
		// An empty list stays at 0 pages even in loop mode, so getRealPosition is never asked to
		// map into an empty list.
		return loop && ListUtils.getSize(imageUrls) > 0 ? ListUtils.getSize(imageUrls) + 2 : ListUtils.getSize(imageUrls);
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			ImagePageHolder holder = (ImagePageHolder) v.getTag();
			clickListener.onImageClick(holder.position);
		}
	}
}
