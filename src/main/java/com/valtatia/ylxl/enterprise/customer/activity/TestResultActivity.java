/*
 * Shows the results that TestActivity's submit reply passes in: the title comes from the scaleName
 * extra, the consultant list from docinfos, and the result entries open ResultWebActivity. Each
 * entry looks up the result whose catalog name equals its string resource. Unlike
 * TestDResultActivity, the icons always use the normal drawables and taps are not checked against
 * fixed indexes.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.ConsultantAdapter;
import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;
import com.valtatia.ylxl.enterprise.customer.entity.TestResult;
import com.valtatia.ylxl.enterprise.customer.widget.ScrollViewWithListView;

import java.util.ArrayList;

public class TestResultActivity extends BaseActivity implements OnItemClickListener {
	private TextView titleView;
	private ImageButton backButton;
	private ScrollViewWithListView docList;
	private ConsultantAdapter docAdapter;
	private ScrollView scrollView;
	private ImageView consultIcon;
	private ImageView readIcon;
	
	private ArrayList<TestResult> results;
	private ArrayList<FindDocInfo> docInfos;

	/**
	 * The older hook order: layout, data, views, listeners.
	 */
	@Override
	protected void initPage(Bundle savedInstanceState) {
		initLayout();
		initData();
		initView();
		initListener();
	}

	public void initLayout() {
		setContentView(R.layout.activity_test_result);
	}

	@Override
	public void initData() {
		// Both lists are read without null checks, so the starting intent must supply both keys.
		// TestActivity passes an empty docinfos list.
		Bundle bundle = getIntent().getExtras();
		results = bundle.getParcelableArrayList("result");
		docInfos = bundle.getParcelableArrayList("docinfos");
	}

	public void initView() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.ib_title_back);

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		consultIcon = (ImageView) findViewById(R.id.iv_testresult_cl);
		readIcon = (ImageView) findViewById(R.id.iv_testresult_yd);
		// Icons are always set to the normal drawables, with no per-result greying.
		consultIcon.setBackgroundResource(R.drawable.testresult_cl);
		readIcon.setBackgroundResource(R.drawable.testresult_yd);

		docList = (ScrollViewWithListView) findViewById(R.id.testresult_doclist);
		scrollView = (ScrollView) findViewById(R.id.testresult_scrolllayout);
	}

	public void initListener() {
		titleView.setText(getIntent().getStringExtra("scaleName"));
		docAdapter = new ConsultantAdapter(this, docInfos);
		docList.setAdapter(docAdapter);
		// Scrolls to the top after the consultant list is filled so the screen opens at its
		// header.
		scrollView.smoothScrollTo(0, 0);
		docList.setOnItemClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		Intent intent;
		switch (v.getId()) {
		// The publish button opens LightweightQuestionBriefActivity with isFree 0.
		case R.id.testresult_publish:
			intent = new Intent(this, LightweightQuestionBriefActivity.class);
			intent.putExtra("isFree", 0);
			startActivity(intent);
			break;
		case R.id.testresult_jg:
			openResultPage(getString(R.string.test_result_jg));
			break;
		case R.id.testresult_cl:
			openResultPage(getString(R.string.test_result_cl));
			break;
		case R.id.testresult_yd:
			openResultPage(getString(R.string.test_result_yd));
			break;
		case R.id.ib_title_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes docInfos directly, so the adapter's rows must map one to one
		// onto that list.
		Integer docId = docInfos.get(position).getId();
		Intent intent = new Intent(this, DoctorDetailActivity.class);
		intent.putExtra("consultId", docId);
		intent.putExtra("isShowFree", true);
		startActivity(intent);
	}

	/**
	 * Opens the first result whose catalog name equals title. When none matches, the tap does
	 * nothing, and the url is passed on as it is, even when null.
	 */
	private void openResultPage(String title) {
		for(TestResult result : results) {
			if(result.getRemoteCatalogName().equals(title)) {
				Intent intent = new Intent(this, ResultWebActivity.class);
				intent.putExtra("url", result.getUrl());
				intent.putExtra("head", title);
				startActivity(intent);
				break;
			}
		}
	}
}
