/*
 * Shows OneTestBean items as rows with an image, a name, an intro text and a price label. The
 * image loader singleton is fetched once in the constructor and reused by every bind. Views are
 * cached per row in a OneTestViewHolder kept in the view's tag, and getView rewrites all four
 * views from the bean at the given position.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.bean.OneTestBean;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.TextHelper;

import java.util.ArrayList;

public class OneTestAdapter extends ListBaseAdapter<OneTestBean> {

	private ImageLoaderManager imageLoader;

	public OneTestAdapter(Context context, ArrayList<OneTestBean> items) {
		super(context, items);
		// Fetched once here rather than on each getView call, so binding a row does not repeat the
		// singleton lookup.
		imageLoader=ImageLoaderManager.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OneTestViewHolder holder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_onetest,parent,false);
			holder=new OneTestViewHolder();
			holder.imageView= (ImageView) convertView.findViewById(R.id.iv_img);
			holder.nameView= (TextView) convertView.findViewById(R.id.tv_name);
			holder.briefView= (TextView) convertView.findViewById(R.id.tv_brief);
			holder.priceView= (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		}else {
			holder= (OneTestViewHolder) convertView.getTag();
		}
		OneTestBean bean=getItem(position);
		holder.nameView.setText(bean.getName());
		String data=TextHelper.toHalfWidth(bean.getScaleIntro());
		holder.briefView.setText(data);

		imageLoader.getImageLoader().displayImage(bean.getScaleImage(),holder.imageView,imageLoader.getQuweiLoadingOptions());
		// A price of exactly 0 shows the free label. Any other value is turned into a decimal
		// string, converted by TextHelper.centsToYuan and wrapped in the currency sign and unit,
		// so a recycled row always gets a fresh price text.
		if (bean.getPrice()==0){
			holder.priceView.setText("免费");
		}else {
			String price=TextHelper.centsToYuan(String.valueOf(bean.getPrice()));
			holder.priceView.setText("￥"+price+"元");
		}


		return convertView;
	}

	class OneTestViewHolder{
		ImageView imageView;
		TextView nameView;
		TextView briefView;
		TextView priceView;
	}
}
