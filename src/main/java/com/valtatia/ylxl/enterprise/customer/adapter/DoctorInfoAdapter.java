/*
 * Binds a list of DoctorInfoBean records to rows of a list view, using one item_docinfolist layout
 * per row. getView inflates a row only when no recycled view is offered. It caches the five child
 * views in a DoctorInfoViewHolder stored as the view's tag. On every call it refills those views
 * from the item at the given position: the logo is loaded through the shared ImageLoaderManager
 * with its tint options, then the name, types, company and location line are set.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.DoctorInfoBean;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;

import java.util.List;

public class DoctorInfoAdapter extends ListBaseAdapter<DoctorInfoBean> {
    public DoctorInfoAdapter(Context context, List<DoctorInfoBean> items) {
        super(context, items);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorInfoViewHolder viewHolder = null;
        // A null convertView means the list has no row to recycle, so the layout is inflated
        // against parent without attaching it, and the child lookups run once here instead of on
        // every bind.
        if (convertView == null) {
            viewHolder = new DoctorInfoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_docinfolist, parent, false);

            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.docinfo_item_img);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.docinfo_item_name);
            viewHolder.companyView = (TextView) convertView.findViewById(R.id.docinfo_item_company);
            viewHolder.typesView = (TextView) convertView.findViewById(R.id.docinfo_item_brief);
            viewHolder.cityView = (TextView) convertView.findViewById(R.id.docinfo_item_city);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DoctorInfoViewHolder) convertView.getTag();
        }

        // Every view below is written on each bind, including the empty city text, because a
        // recycled row still shows whatever the previous item put there.
        DoctorInfoBean item = items.get(position);//取出DoctorInfoBean对象
        ImageLoaderManager imageLoader = ImageLoaderManager.getInstance(context);
        imageLoader.getImageLoader().displayImage(item.getLogo(), viewHolder.logoView, imageLoader.getTintOptions());
        viewHolder.nameView.setText(item.getRealName());
        viewHolder.typesView.setText(item.getTypes());
        viewHolder.companyView.setText(item.getCompany());

        // Province may be null. In that case the city line is left empty. When it is
        // present, province and city are joined with no separator.
        if (item.getProvince() != null) {//省份可以为空
            viewHolder.cityView.setText(item.getProvince() + item.getCity());
        } else {
            viewHolder.cityView.setText("");
        }

        return convertView;
    }

    /**
     * Holds direct references to one row's child views so that recycled rows skip findViewById.
     */
    private static class DoctorInfoViewHolder {
        ImageView logoView;//医生Logo
        TextView nameView;//名字
        TextView typesView;//类型
        TextView companyView;//公司
        TextView cityView;//城市
    }
}
