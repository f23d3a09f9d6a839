/*
 * Shows screening entries as rows, each with an optional logo and a description text. The
 * image-loader manager is fetched once in the constructor and reused for every row. Rows are
 * reused through a holder kept in the view's tag.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.bean.XinLiCePingBean;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;

import java.util.List;

public class ScreeningWarningAdapter extends ListBaseAdapter<XinLiCePingBean> {

	/**
	 * Kept as a field so getView does not look up the manager on each bind.
	 */
	private ImageLoaderManager imageLoader;

	public ScreeningWarningAdapter(Context context, List<XinLiCePingBean> list) {
		super(context, list);
		imageLoader = ImageLoaderManager.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WarningRowHolder holder;
		if (convertView == null) {
			holder = new WarningRowHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ceping_yujing, parent, false);
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (WarningRowHolder) convertView.getTag();
		}
		XinLiCePingBean cyjk = getItem(position);
		// An empty or null logo hides the image. The visible branch must set VISIBLE again,
		// because a recycled row may have been hidden for an earlier item.
		if (!TextUtils.isEmpty(cyjk.getLogo())) {
			holder.logo.setVisibility(View.VISIBLE);
			// The logo is loaded with the manager's plain options.
			imageLoader.getImageLoader().displayImage(cyjk.getLogo(), holder.logo, imageLoader.getPlainOptions());
		} else {
			holder.logo.setVisibility(View.GONE);
		}
		holder.contentText.setText(cyjk.getDescri());
		return convertView;
	}

	/**
	 * Child views of one warning row.
	 */
	class WarningRowHolder {
		ImageView logo;
		TextView contentText;
	}
}
