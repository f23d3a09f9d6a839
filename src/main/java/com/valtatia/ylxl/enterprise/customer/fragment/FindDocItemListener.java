/*
 * Supplies the row views and the tap handling for a list of consultants. Each call fills every
 * field of the row again, whether the row was just inflated or is being reused. The stored
 * fragment provides the Activity that inflation, image loading and the detail screen need, so the
 * fragment must still be attached when a row is drawn or tapped.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.DoctorDetailActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.AdapterItemListener;
import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;

/**
 * Row of ClassifyFindFragment's consultant list, in the row layout of FindDoctorAdapter (avatar,
 * name, types, company, province and city). A tap opens the consultant's page.
 */
class FindDocItemListener implements AdapterItemListener<FindDocInfo> {

    /**
     * The owning fragment. It is read on each call, never copied.
     */
    private final ClassifyFindFragment fragment;

    FindDocItemListener(ClassifyFindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getItemView(int position, FindDocInfo model, View convertView, ViewGroup parent) {
        // A recycled row is reused without change. Because every field below is set again, no text
        // from the previous consultant stays behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_docinfolist, parent, false);
        }
        // The loader is looked up for each row. The avatar is shown from the logo URL with the
        // loader's tint options.
        ImageLoaderManager loader = ImageLoaderManager.getInstance(fragment.getActivity());
        loader.getImageLoader().displayImage(model.getLogo(),
                (ImageView) convertView.findViewById(R.id.docinfo_item_img), loader.getTintOptions());
        ((TextView) convertView.findViewById(R.id.docinfo_item_name)).setText(model.getRealName());
        ((TextView) convertView.findViewById(R.id.docinfo_item_brief)).setText(model.getTypes());
        ((TextView) convertView.findViewById(R.id.docinfo_item_company)).setText(model.getCompany());
        // With no province, the city view is cleared so that a reused row does not keep the
        // previous location. Otherwise province and city are joined with no separator: province
        // "A" and city "B" show "AB".
        if (model.getProvince() != null) {
            ((TextView) convertView.findViewById(R.id.docinfo_item_city)).setText(model.getProvince() + model.getcity());
        } else {
            ((TextView) convertView.findViewById(R.id.docinfo_item_city)).setText("");
        }
        // The same view object that was passed in, or the newly inflated one, goes back to the
        // list.
        return convertView;
    }

    @Override
    public void onItemClick(FindDocInfo model, int position) {
        // Only the consultant's id is passed to the detail screen.
        DoctorDetailActivity.start(fragment.getActivity(), model.getId());
    }
}
