/*
 * Supplies the rows of a popup list built from any list of Option values. Each row shows an
 * option's name, and the row at selectedIndex gets a different colour. Both colours are read from
 * resources once in the constructor, and getView reuses rows through a PopupWindowViewHolder kept
 * in the view tag.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.option.Option;

import java.util.List;

public class PopupWindowAdapter extends BaseAdapter {
	private Context context;
	private List<? extends Option> items;
	private int selectedIndex;
	private int selectedColor;
	private int normalColor;

	/**
	 * 
	 * @param context
	 * @param items 数据项
	 * @param selectedIndex 默认选中项
	 */
	public PopupWindowAdapter(Context context, List<? extends Option> items, int selectedIndex) {
		this.context = context;
		this.selectedIndex = selectedIndex;
		this.items = items;
		selectedColor = context.getResources().getColor(R.color.appTextEssential);
		normalColor = context.getResources().getColor(R.color.appTextNormal);
	}

	@Override
	public int getCount() {
		// Returns 0 for a null or empty list and the list size otherwise, so a null list never
		// reaches getView.
		return (items == null || items.size() == 0) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PopupWindowViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new PopupWindowViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_popup_window_item, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_popup_window_item);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (PopupWindowViewHolder) convertView.getTag();
		}
		viewHolder.nameView.setText(items.get(position).getName());
		// The colour is set in both branches because recycled rows keep their old colour. An index
		// outside the list, such as -1, leaves every row in the normal colour.
		if (selectedIndex == position) {//设置选中颜色
			viewHolder.nameView.setTextColor(selectedColor);
		}else {
			viewHolder.nameView.setTextColor(normalColor);
		}
		return convertView;
	}
	private class PopupWindowViewHolder {
		private TextView nameView;
	}
}
