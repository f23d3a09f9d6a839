/*
 * Shows ZhuanYeCePingBean.ListBean items with an image, a name, an intro and a marker image. The
 * image loader singleton is fetched once in the constructor. Rows are reused through a
 * ZhuanYeCePingViewHolder in the view tag, and each bind rewrites every view from the bean at the
 * given position.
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
import com.valtatia.ylxl.enterprise.customer.net.bean.ZhuanYeCePingBean;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.TextHelper;

import java.util.ArrayList;

public class ZhuanYeCePingAdapter2 extends ListBaseAdapter<ZhuanYeCePingBean.ListBean> {

    private ImageLoaderManager imageLoader;

    public ZhuanYeCePingAdapter2(Context context, ArrayList<ZhuanYeCePingBean.ListBean> list) {
        super(context, list);
        imageLoader=ImageLoaderManager.getInstance(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZhuanYeCePingViewHolder holder=null;
        if (convertView==null){
            // Inflated with a null root, so this call does not apply the layout's own root layout
            // parameters.
            convertView=LayoutInflater.from(context).inflate(R.layout.item_zhuancetest,null);
            holder=new ZhuanYeCePingViewHolder();
            holder.imageView= (ImageView) convertView.findViewById(R.id.iv_img);
            holder.facingView= (ImageView) convertView.findViewById(R.id.iv_facing);
            holder.nameView= (TextView) convertView.findViewById(R.id.tv_name);
            holder.briefView= (TextView) convertView.findViewById(R.id.tv_brief);
            convertView.setTag(holder);
        }else {
            holder= (ZhuanYeCePingViewHolder) convertView.getTag();
        }
        ZhuanYeCePingBean.ListBean bean=getItem(position);
        holder.nameView.setText(bean.getName());

        String data=bean.getScaleIntro();

        //处理全角半角的问题
        if (!TextUtils.isEmpty(data)){
            data=TextHelper.toHalfWidth(data);
        }
        holder.briefView.setText(data);

        imageLoader.getImageLoader().displayImage(bean.getScaleImage(),holder.imageView,imageLoader.getQuweiLoadingOptions());
        // The marker image is shown only when getIsAnswer is exactly 1; for any other value it is
        // hidden with GONE, so it takes no space. Both branches are needed because recycled rows
        // keep their last visibility.
        if (bean.getIsAnswer() == 1) {
            holder.facingView.setVisibility(View.VISIBLE);
        }else {
            holder.facingView.setVisibility(View.GONE);
        }


        return convertView;
    }

    class ZhuanYeCePingViewHolder{
        ImageView imageView;
        ImageView facingView;
        TextView nameView;
        TextView briefView;
    }



}
