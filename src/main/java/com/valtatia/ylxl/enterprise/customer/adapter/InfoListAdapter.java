/*
 * Shows information items as rows, each with a picture, a title, a formatted creation date and a
 * tag strip. Items are read straight from the base adapter's items list, which is set from the
 * constructor argument. Rows are reused through a holder kept in the view's tag.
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
import com.valtatia.ylxl.enterprise.customer.net.bean.InfoListDataBean;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.widget.AddTagForView;

import java.util.List;

public class InfoListAdapter extends ListBaseAdapter<InfoListDataBean.Informations> {

	public InfoListAdapter(Context context, List<InfoListDataBean.Informations> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		InfoRowHolder holder;
		if (convertView == null) {
			holder = new InfoRowHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_xinlidaylilistview, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_xinliday);
			holder.tagsView = (AddTagForView) convertView.findViewById(R.id.ll_tag);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_xinlititle);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_xinli_time);
			convertView.setTag(holder);
		} else {
			holder = (InfoRowHolder) convertView.getTag();
		}
		// Reads the base adapter's items field directly rather than calling getItem.
		InfoListDataBean.Informations l = items.get(position);
		if (TextUtils.isEmpty(l.picUrl)) {
			ImageLoaderManager.getInstance(context).getImageLoader()
					.displayImage("drawable://" + R.drawable.qwyl_picture, holder.image, ImageLoaderManager.getInstance(context).getQuweiLoadingOptions());
		} else {
			ImageLoaderManager.getInstance(context).getImageLoader()
					.displayImage(l.picUrl, holder.image, ImageLoaderManager.getInstance(context).getQuweiLoadingOptions());
		}
		holder.titleText.setText(l.name);
		// The creation time is formatted with DateUtils2.formatDate.
		holder.timeText.setText(DateUtils2.formatDate(l.createTime));
		// Tags are reset on every bind, so a reused row shows only this item's tags.
		holder.tagsView.setTags(l.tags);
		return convertView;
	}

	/**
	 * Child views of one info row.
	 */
	class InfoRowHolder {
		ImageView image;
		TextView titleText;
		AddTagForView tagsView;
		TextView timeText;
	}

}
