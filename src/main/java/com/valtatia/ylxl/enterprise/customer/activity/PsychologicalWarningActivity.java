/*
 * Shows a list of warning entries handed over in the launch intent, with a header view above the
 * list. initViews inflates the header and finds the views. bindListeners then copies the extras
 * into fields and runs showWarning. initData reads those same fields to fill the header and the
 * adapter, so it depends on bindListeners having run first. For the three scale codes -20, 10003
 * and 10005, a tip dialog opens automatically at most three times per kind, with the counts kept
 * in database. The same codes also add a title-bar image that shows the tip again on every tap.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.WarningAdapter;
import com.valtatia.ylxl.enterprise.customer.net.bean.WarningPersonalInfoBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.YaLiYuJingBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;

import glong.util.ViewUtils;

import java.util.ArrayList;

public class PsychologicalWarningActivity extends BaseActivity implements AppTitle.OnLeftClickListener, AppTitle.OnRightImageClickListener {

	/**
	 * Built on first use and then reused; each call to showDialog only replaces the body text.
	 */
	private CustomAlertDialog warningDialog;
	public static void start(BaseActivity context, YaLiYuJingBean entity) {
		Intent intent = new Intent(context, PsychologicalWarningActivity.class);
		// These three keys must match the ones bindListeners reads back; the list is cast there to
		// an ArrayList of WarningPersonalInfoBean.
		intent.putExtra("entitys", entity.getList());
		intent.putExtra("type_text", entity.getDescri());
		intent.putExtra("scale_code", entity.getScaleCode());
		context.startActivity(intent);
	}

	private ListView warningList;
	private AppTitle titleBar;
	private TextView typeText;
	private TextView resultText;
	
	private ArrayList<WarningPersonalInfoBean> warnings;
	private WarningAdapter warningAdapter;
	private View headerView;
	private String typeTextValue;
	private int scaleCode;
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_psychological_warning);
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_waring_header, null);
		resultText=(TextView) headerView.findViewById(R.id.tv_testresult);
		warningList=(ListView) ViewUtils.findView(this, R.id.lv_psychologicalWarning);
		titleBar=(AppTitle) ViewUtils.findView(this, R.id.appTitle_psychologicalWarning);
		typeText=(TextView) ViewUtils.findView(this, R.id.tv_psychologicalWarning_type);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void bindListeners() {
		warnings = (ArrayList<WarningPersonalInfoBean>) getIntent().getSerializableExtra("entitys");
		typeTextValue = getIntent().getStringExtra("type_text");
		// A missing scale code reads as 0, which matches none of the three codes, so no dialog and
		// no title image appear.
		scaleCode = getIntent().getIntExtra("scale_code", 0);
		showWarning();
	}

	private void showWarning() {
		// Each known code gets both the automatic tip and the image button; any other code gets
		// neither.
		if (scaleCode == -20) {
			showQingXuWarning();
			titleBar.setTitleRightBackgroundResourceId(R.drawable.yujing_dialog);
			titleBar.setOnTitleRightImageListener(this);
		} else if (scaleCode == 10003) {
			showGaoYaWarning();
			titleBar.setTitleRightBackgroundResourceId(R.drawable.yujing_dialog);
			titleBar.setOnTitleRightImageListener(this);
		} else if (scaleCode == 10005) {
			showXinLiWarning();
			titleBar.setTitleRightBackgroundResourceId(R.drawable.yujing_dialog);
			titleBar.setOnTitleRightImageListener(this);
		}
	}

	private void showXinLiWarning() {
		int showNum = database.getXinLiDialog();
		// The count is stored per kind. Counts of 0, 1 and 2 show the dialog and raise the count,
		// and at 3 the dialog stops. For example, the fourth time a 10005 warning opens, no tip
		// appears automatically, but the title image still shows it.
		if (showNum < 3) {
			showDialog(getString(R.string.xinliialog));
			database.setXinLiDialog(showNum + 1);
		}
	}

	private void showGaoYaWarning() {
		int showNum = database.getGaoYaDialog();
		if (showNum < 3) {
			showDialog(getString(R.string.gaoyadialog));
			database.setGaoYaDialog(showNum + 1);
		}
	}

	private void showQingXuWarning() {
		int showNum = database.getQingXuDialog();
		if(showNum<3){
			showDialog(getString(R.string.qingxudialog));
			database.setQingXuDialog(showNum+1);
		}
	}

	public void showDialog(String message) {
		// The first call builds the dialog with its title and an OK button that only dismisses it.
		if (warningDialog == null) {
			warningDialog = new CustomAlertDialog(this);
			warningDialog.setTitle("温馨提示");
			warningDialog.setOkButtonWithBold(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					warningDialog.dismiss();
				}
			}, "确定", true);
		}
		warningDialog.setBody(message);
		warningDialog.show();
	}
	
	
	
	@Override
	protected void initData() {
		// The type text is replaced only when the extra was present; otherwise the layout's text
		// stays.
		if(typeTextValue!=null){
			typeText.setText(typeTextValue);
		}
		// Only code -20 replaces the result text. For other codes the header keeps its layout
		// text, and that text, trimmed, becomes the adapter's keyword.
		if (scaleCode == -20) {
			resultText.setText(getString(R.string.qingxuquxian));
		}
		String keyword = resultText.getText().toString().trim();
		titleBar.setOnTitleLeftClickListener(this);
		// The header is added before setAdapter, since older Android versions only accept header
		// views added before the adapter is set.
		warningList.addHeaderView(headerView);
		warningAdapter=new WarningAdapter(this, warnings);
		warningAdapter.setKeyword(keyword);
		warningList.setAdapter(warningAdapter);
	}

	@Override
	protected void onClickEvent(View v) {
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightImageClick() {
		// Uses the same code-to-message mapping as showWarning, but without the counter, so a tap
		// always shows the tip.
		if (scaleCode == -20) {
			showDialog(getString(R.string.qingxudialog));
		} else if (scaleCode == 10003) {
			showDialog(getString(R.string.gaoyadialog));
		} else if (scaleCode == 10005) {
			showDialog(getString(R.string.xinliialog));
		}
	}
}
