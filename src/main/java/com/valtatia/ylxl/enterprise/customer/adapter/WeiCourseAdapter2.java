/*
 * Shows course entries as rows, each with an image, a name, a speaker line with a fixed prefix, a
 * type label and a tag strip. Items come from the list passed to the base adapter, and rows are
 * reused through a holder kept in the view's tag.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseListDataBean;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.widget.AddTagForView;

import java.util.ArrayList;

public class WeiCourseAdapter2 extends ListBaseAdapter<WeiCourseListDataBean> {

	public WeiCourseAdapter2(Context context, ArrayList<WeiCourseListDataBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WeiCourseRowHolder holder;
		if (convertView == null) {
			holder = new WeiCourseRowHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_weicourse, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tagsView = (AddTagForView) convertView.findViewById(R.id.tagsView);
			holder.briefText = (TextView) convertView.findViewById(R.id.tv_brief);
			holder.speakerText = (TextView) convertView.findViewById(R.id.tv_speaker);
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (WeiCourseRowHolder) convertView.getTag();
		}
		WeiCourseListDataBean l = getItem(position);
		// The course image is loaded from img_path with the manager's Doc options on every bind,
		// replacing whatever the recycled row showed.
		ImageLoaderManager.getInstance(context).getImageLoader()
				.displayImage(l.img_path, holder.image, ImageLoaderManager.getInstance(context).getDocOptions());
		holder.briefText.setText(l.name);
		// The speaker name is appended after a fixed label and two spaces.
		holder.speakerText.setText("主讲人:  " + l.speaker);
		// Only a urlType of 2 selects the first label. Any other value, 0 included, falls to the
		// second.
		if (2 == l.urlType) {
			holder.typeText.setText("学院");
		} else {
			holder.typeText.setText("微课");
		}
		// Tags are set on every bind, so a reused row shows only this course's tags.
		holder.tagsView.setTags(l.tags);
		return convertView;
	}

	/**
	 * Child views of one course row.
	 */
	class WeiCourseRowHolder {

		ImageView image;
		AddTagForView tagsView;
		TextView briefText;
		TextView speakerText;
		TextView typeText;

	}

}
