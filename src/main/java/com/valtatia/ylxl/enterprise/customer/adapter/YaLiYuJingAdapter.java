/*
 * Binds stress warning items into rows with an optional logo, a description and a count. The image
 * loader singleton is fetched once in the constructor and reused on every bind. The holder stored
 * as the row's tag avoids looking views up again when a row is recycled.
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
import com.valtatia.ylxl.enterprise.customer.net.bean.YaLiYuJingBean;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;

import java.util.List;

public class YaLiYuJingAdapter extends ListBaseAdapter<YaLiYuJingBean> {

    /**
     * Set in the constructor before any bind, so getView can assume it is present.
     */
    private ImageLoaderManager imageLoader = null;

    public YaLiYuJingAdapter(Context context, List<YaLiYuJingBean> list) {
        super(context, list);
        imageLoader = ImageLoaderManager.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YaLiYuJingViewHolder holder;
        if (convertView == null) {
            holder = new YaLiYuJingViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yujing, parent, false);
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (YaLiYuJingViewHolder) convertView.getTag();
        }
        YaLiYuJingBean bean = getItem(position);
        //每项记录显示的logo
        if (!TextUtils.isEmpty(bean.getLogo())) {
            holder.logoView.setVisibility(View.VISIBLE);
            imageLoader.getImageLoader().displayImage(bean.getLogo(), holder.logoView, imageLoader.getPlainOptions());
        } else {
            holder.logoView.setVisibility(View.INVISIBLE);
        }
        //每项记录显示的内容
        holder.contentView.setText(bean.getDescri());
        //每项记录显示的人数
        if (bean.getCount() > 0) {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(String.valueOf(bean.getCount()) + "个");
        } else {
            holder.countView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class YaLiYuJingViewHolder {
        ImageView logoView;
        TextView contentView;
        TextView countView;
    }
}
