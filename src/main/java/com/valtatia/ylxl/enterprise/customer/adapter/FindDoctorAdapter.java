/*
 * Binds FindDocInfo records to doctor list rows showing avatar, name, company, types and location.
 * The adapter starts empty and is filled through ListBaseAdapter's replaceItems or appendItems,
 * which also trigger a redraw. Each row's views are cached in a static holder kept as the row's
 * tag. Avatars load through the shared ImageLoaderManager with its tint display options.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;

public class FindDoctorAdapter extends ListBaseAdapter<FindDocInfo> {

    public FindDoctorAdapter(Context context) {
        // Passing null makes the base class create a new ArrayList, so getCount is 0 until items
        // are supplied.
        super(context, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FindDoctorViewHolder holder;
        // A new row is inflated and its five views are looked up only when the list has no view to
        // recycle.
        if (convertView == null) {
            holder = new FindDoctorViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_docinfolist, parent, false);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.docinfo_item_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.docinfo_item_name);
            holder.companyView = (TextView) convertView.findViewById(R.id.docinfo_item_company);
            holder.briefView = (TextView) convertView.findViewById(R.id.docinfo_item_brief);
            holder.cityView = (TextView) convertView.findViewById(R.id.docinfo_item_city);
            convertView.setTag(holder);
        } else {
            holder = (FindDoctorViewHolder) convertView.getTag();
        }

        FindDocInfo bean = getItem(position);
        // The logo is requested on every bind, including for recycled rows, so the ImageView is
        // always pointed at this row's URL.
        ImageLoaderManager.getInstance(context).getImageLoader().displayImage(bean.getLogo(),holder.avatarView, ImageLoaderManager.getInstance(context).getTintOptions());
        holder.nameView.setText(bean.getRealName());
        holder.briefView.setText(bean.getTypes());
        holder.companyView.setText(bean.getCompany());
        // The city text is the province followed by the city, with no separator. It is cleared
        // when the province is null.
        if (bean.getProvince() != null) {
            // For example, a province "A" and a city "B" give "AB".
            holder.cityView.setText(bean.getProvince() + bean.getcity());
        } else {
            // Clearing the text also removes the location left behind by a recycled row.
            holder.cityView.setText("");
        }
        return convertView;
    }

    private static class FindDoctorViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView briefView;
        TextView companyView;
        TextView cityView;
    }
}
