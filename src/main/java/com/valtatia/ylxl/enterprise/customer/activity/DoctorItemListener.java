/*
 * Builds and handles counsellor rows for a generic adapter: getItemView fills a row from one
 * FindDocInfo, and onItemClick opens that counsellor's detail screen.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.AdapterItemListener;
import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;

/**
 * Counsellor rows of DoctorActivity, in the row layout of FindDoctorAdapter. A tapped row opens the
 * counsellor's homepage.
 */
class DoctorItemListener implements AdapterItemListener<FindDocInfo> {
    /**
     * Used both as the context for inflating and image loading and as the screen that starts
     * DoctorDetailActivity.
     */
    private final Activity activity;

    DoctorItemListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getItemView(int position, FindDocInfo model, View convertView, ViewGroup parent) {
        // A row is inflated only when no old one is handed back; the four fields are then written
        // each time, so a reused row never keeps another counsellor's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_docinfolist, parent, false);
        }
        // The logo URL goes to the shared image loader with its tint options, and the loader fills
        // the row's image view.
        ImageLoaderManager.getInstance(activity).getImageLoader().displayImage(model.getLogo(),
                (ImageView) convertView.findViewById(R.id.docinfo_item_img), ImageLoaderManager.getInstance(activity).getTintOptions());
        ((TextView) convertView.findViewById(R.id.docinfo_item_name)).setText(model.getRealName());
        ((TextView) convertView.findViewById(R.id.docinfo_item_brief)).setText(model.getTypes());
        ((TextView) convertView.findViewById(R.id.docinfo_item_company)).setText(model.getCompany());
        return convertView;
    }

    @Override
    public void onItemClick(FindDocInfo model, int position) {
        // Only the counsellor's id is passed on; DoctorDetailActivity loads the rest from it.
        DoctorDetailActivity.start(activity, model.getId());
    }
}
