/*
 * Shows five question-type items in the layout shared with QuestionTypeSelectedActivity. Tapping
 * one opens DoctorListByQuestionTypeActivity with a QuestionTypeResult built from that item's id
 * and name. The title's back button uses onBackPressed.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.QuestionTypeItem;

import glong.util.ViewUtils;

/**
 * 选择问题类型
 * 
 *
 */
public class QuestionTypeActivity extends BaseActivity {

	public static void start(BaseActivity context) {
		context.startActivity(new Intent(context, QuestionTypeActivity.class));
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_question_type);
		AppTitle titleBar = (AppTitle) ViewUtils.findView(this, R.id.mAppTitle);
		titleBar.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				onBackPressed();
			}
		});
		// The returned views are not kept; onClickEvent handles exactly these five ids.
		ViewUtils.findViewBindActivity(this, R.id.qti_questionType_zc);
		ViewUtils.findViewBindActivity(this, R.id.qti_questionType_xljk);
		ViewUtils.findViewBindActivity(this, R.id.qti_questionType_grsh);
		ViewUtils.findViewBindActivity(this, R.id.qti_questionType_qsn);
		ViewUtils.findViewBindActivity(this, R.id.qti_questionType_qt);
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		// All five ids fall through to one branch. The cast relies on each of these views being a
		// QuestionTypeItem in the layout.
		case R.id.qti_questionType_zc:
		case R.id.qti_questionType_xljk:
		case R.id.qti_questionType_grsh:
		case R.id.qti_questionType_qsn:
		case R.id.qti_questionType_qt:
			QuestionTypeItem item = (QuestionTypeItem) v;
			DoctorListByQuestionTypeActivity.start(this,
					new QuestionTypeSelectedActivity.QuestionTypeResult(item.getObjectId(), item.getObjectName()));
			break;
		default:
			break;
		}
	}
}
