/*
 * Binds each review in items to one recycled row: the masked mobile, the creation date only, the
 * advice and attitude texts, the review body and a star rating. getCount and getItem read items
 * directly, so the owning screen must call notifyDataSetChanged after replacing or extending it. A
 * null list shows no rows.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.EvaluateEntity;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.TextHelper;
import com.valtatia.ylxl.enterprise.customer.widget.MyRatingBar;

import java.util.ArrayList;

/**
 * Review rows of EvaluateListOfDoctorActivity, in the row layout of DoctorEvaluationAdapter. The
 * screen sets and extends items directly.
 */
class EvaluateListAdapter extends BaseAdapter {
    /**
     * Package-visible so the screen can swap it or append to it. getCount treats null as empty,
     * but getItem does no null check.
     */
    ArrayList<EvaluateEntity> items = new ArrayList<>();
    private final Context context;

    EvaluateListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public EvaluateEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and every field below is set again, so no value from
        // the row's previous review stays on screen.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_user_evaluation_item, parent, false);
        }
        EvaluateEntity item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_doctorEvaluationItem_phone)).setText(TextHelper.maskNameForReview(item.getUserMobile()));
        ((TextView) convertView.findViewById(R.id.tv_doctorEvaluationItem_time)).setText(DateUtils2.formatDateOnly(item.getCreateTime()));
        ((TextView) convertView.findViewById(R.id.tv_doctorEvaluationItem_advise)).setText(TextHelper.adviceText(item.getConsultAdvice()));
        ((TextView) convertView.findViewById(R.id.tv_doctorEvaluationItem_serviceAttitude)).setText(TextHelper.serviceAttitudeText(item.getConsultAttitude()));
        TextView contentText = (TextView) convertView.findViewById(R.id.tv_doctorEvaluationItem_content);
        // GONE rather than INVISIBLE, so a review without text takes no space. It is set on every
        // bind because a recycled row may have been hidden for an earlier item.
        contentText.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
        contentText.setText(item.getContent());
        ((MyRatingBar) convertView.findViewById(R.id.myRatingBar_doctorEvaluationItem)).fillStars(item.getOverall(), true);
        return convertView;
    }
}
