/*
 * Binds assessment items into rows showing the name, the intro passed through
 * TextHelper.toHalfWidth, and a cover image, with a marker shown when isAnswer is 1. The image
 * loader singleton is taken once in the constructor. Row views are cached in a holder kept as the
 * row's tag.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.bean.ZhuanYeCePingBean;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.TextHelper;

import java.util.ArrayList;

/**
 * 专业测评和趣味测试适配器
 */
public class ZhuanYeCePingAdapter extends ListBaseAdapter<ZhuanYeCePingBean.ListBean> {

    private ImageLoaderManager imageLoader;

    /**
     * The list is handed to the base class. A null list becomes a new empty list there.
     */
    public ZhuanYeCePingAdapter(Context context, ArrayList<ZhuanYeCePingBean.ListBean> list) {
        super(context, list);
        imageLoader = ImageLoaderManager.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZhuanYeCePingViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zhuancetest, parent, false);
            holder = new ZhuanYeCePingViewHolder();
            //封面
            holder.coverView = (ImageView) convertView.findViewById(R.id.iv_img);
            //矩形标题
            holder.facingView = (ImageView) convertView.findViewById(R.id.iv_facing);
            //测评名称
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            //简介
            holder.briefView = (TextView) convertView.findViewById(R.id.tv_brief);
            convertView.setTag(holder);
        } else {
            holder = (ZhuanYeCePingViewHolder) convertView.getTag();
        }

        ZhuanYeCePingBean.ListBean listBean = getItem(position);
        holder.nameView.setText(listBean.getName());
        // The converted intro, not the raw one, is what the row displays.
        String scaleIntro = TextHelper.toHalfWidth(listBean.getScaleIntro());
        holder.briefView.setText(scaleIntro);
        // Every cover uses the quwei loading options, whichever list the adapter is used for.
        imageLoader.getImageLoader().displayImage(listBean.getScaleImage(), holder.coverView, imageLoader.getQuweiLoadingOptions());
        // Only an isAnswer of exactly 1 shows the marker. 0, 2 or any other value hides it, and
        // both branches run so recycled rows stay correct.
        if (listBean.getIsAnswer() == 1) {
            holder.facingView.setVisibility(View.VISIBLE);
        } else {
            holder.facingView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ZhuanYeCePingViewHolder {
        //封面
        ImageView coverView;
        //矩形标题
        ImageView facingView;
        //测评名称
        TextView nameView;
        //简介
        TextView briefView;
    }
}
