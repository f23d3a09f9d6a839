/*
 * Shows the same five question-type items but returns the choice to the caller instead of
 * navigating. The caller starts it with startForResult, then in its result handler checks
 * isResultOk and reads the choice with parseResult. Request code 917 links startForResult to
 * isResultOk. The two extra keys link onClickEvent to parseResult. QuestionTypeResult carries the
 * id and name and can also be built from, or written to, a short JSON-style string.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.QuestionTypeItem;

import glong.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择问题类型
 * 
 *
 */
public class QuestionTypeSelectedActivity extends BaseActivity {

	public static void startForResult(BaseActivity context) {

		Intent intent = new Intent(context, QuestionTypeSelectedActivity.class);
		// 917 must stay equal to the code checked in isResultOk.
		context.startActivityForResult(intent, 917);

	}

	public static boolean isResultOk(int requestCode, int resultCode) {
		// Both must match; leaving through the back button gives RESULT_CANCELED, so this returns
		// false.
		return (917 == requestCode && RESULT_OK == resultCode);
	}

	public static QuestionTypeResult parseResult(Intent data) {
		QuestionTypeResult result = new QuestionTypeResult();
		// data must not be null, so call this only after isResultOk. A missing id reads as -10001
		// and a missing name as null.
		result.id = data.getIntExtra("QuestionTypeSelectedActivity_result_id", -10001);
		result.name = data.getStringExtra("QuestionTypeSelectedActivity_result_name");

		return result;
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_question_type);
		AppTitle titleBar = (AppTitle) ViewUtils.findView(this, R.id.mAppTitle);
		titleBar.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				// Cancels without result data.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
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
		case R.id.qti_questionType_zc:
		case R.id.qti_questionType_xljk:
		case R.id.qti_questionType_grsh:
		case R.id.qti_questionType_qsn:
		case R.id.qti_questionType_qt:
			QuestionTypeItem item = (QuestionTypeItem) v;

			Intent intent = new Intent();
			intent.putExtra("QuestionTypeSelectedActivity_result_id", item.getObjectId());
			intent.putExtra("QuestionTypeSelectedActivity_result_name", item.getObjectName());
			// The result is set before finish so it reaches the caller.
			setResult(RESULT_OK, intent);
			finish();

			break;
		default:
			break;
		}
	}

	public static class QuestionTypeResult {

		public int id;
		public String name;

		public QuestionTypeResult() {

		}

		/**
		 * getInt and getString throw JSONException if a key is missing or has the wrong type.
		 */
		public QuestionTypeResult(String jsonStr) throws JSONException {
			// {id:1, name:'color'}
			JSONObject json = new JSONObject(jsonStr);
			this.id = json.getInt("id");
			this.name = json.getString("name");
		}

		public QuestionTypeResult(int id, String name) {
			super();
			this.id = id;
			this.name = name;
		}

		/**
		 * Writes unquoted keys and a single-quoted name, for example id 2 and name "x" give {id:2,
		 * name:'x'}. org.json accepts this lenient form, so the string constructor can read it
		 * back.
		 */
		public String toJsonString() {
			StringBuilder builder = new StringBuilder();
			builder.append("{");
			builder.append("id:").append(id);
			builder.append(", name:").append("'").append(name).append("'");
			builder.append("}");
			return builder.toString();
		}

	}
}
