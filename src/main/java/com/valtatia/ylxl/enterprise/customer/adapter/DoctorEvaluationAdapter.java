/*
 * Shows user evaluations as rows, each with a masked mobile number, a date-only time, advice and
 * attitude texts produced by TextHelper, optional free-text content and a star rating. The list
 * passed to the constructor is held by reference, so changes to it show after the view refreshes.
 * getCount treats a null list as empty. getView reuses rows through a holder kept in the view's
 * tag.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.UserEvaluationEntity;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.TextHelper;
import com.valtatia.ylxl.enterprise.customer.widget.MyRatingBar;

import java.util.ArrayList;

public class DoctorEvaluationAdapter extends BaseAdapter {
	private ArrayList<UserEvaluationEntity> evaluations;

	private Context context;

	public DoctorEvaluationAdapter(ArrayList<UserEvaluationEntity> evaluations, Context context) {
		super();
		this.evaluations = evaluations;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields 0 rows, so getView is never asked to read from it.
		return evaluations == null ? 0 : evaluations.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Each bind sets every field of the holder, so a recycled row carries nothing over from the
	 * evaluation it showed before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvaluationRowHolder holder;
		if (convertView == null) {
			holder = new EvaluationRowHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_user_evaluation_item, null);
			holder.adviceText = (TextView) convertView.findViewById(R.id.tv_doctorEvaluationItem_advise);
			holder.attitudeText = (TextView) convertView.findViewById(R.id.tv_doctorEvaluationItem_serviceAttitude);
			holder.phoneText = (TextView) convertView.findViewById(R.id.tv_doctorEvaluationItem_phone);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_doctorEvaluationItem_time);
			holder.ratingBar = (MyRatingBar) convertView.findViewById(R.id.myRatingBar_doctorEvaluationItem);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_doctorEvaluationItem_content);
			convertView.setTag(holder);
		} else {
			holder = (EvaluationRowHolder) convertView.getTag();
		}
		UserEvaluationEntity item = evaluations.get(position);
		// The mobile number is passed through TextHelper.maskNameForReview before display rather
		// than shown as stored.
		holder.phoneText.setText(TextHelper.maskNameForReview(item.getUserMobile()));
		holder.timeText.setText(DateUtils2.formatDateOnly(evaluations.get(position).getCreateTime()));
		holder.adviceText.setText(TextHelper.adviceText(item.getConsultAdvice()));
		holder.attitudeText.setText(TextHelper.serviceAttitudeText(item.getConsultAttitude()));
		// Both branches set visibility, because a recycled row may have been hidden or shown for a
		// previous item. The empty branch also clears the text.
		if (TextUtils.isEmpty(item.getContent())) {
			holder.contentText.setVisibility(View.GONE);
			holder.contentText.setText("");
		} else {
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(item.getContent());
		}
		// Fills the custom rating bar from the overall score.
		holder.ratingBar.fillStars(item.getOverall(), true);

		return convertView;
	}

	/**
	 * Holds one row's child views, looked up once when the row is inflated.
	 */
	private class EvaluationRowHolder {
		private TextView phoneText;
		private TextView timeText;
		private TextView attitudeText;
		private TextView adviceText;
		private MyRatingBar ratingBar;
		private TextView contentText;
	}

}
