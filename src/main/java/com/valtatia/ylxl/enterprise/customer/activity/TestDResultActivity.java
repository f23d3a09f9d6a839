/*
 * Shows a test result screen built from the result and docinfos extras. Consultants from docinfos
 * fill a list whose taps open DoctorDetailActivity, and result entries open ResultWebActivity with
 * the url of the result whose catalog name matches a string resource. The results at indexes 1 and
 * 2 decide which icons are grey and whether the cl and yd taps open a page or show a toast, so
 * results must hold at least three elements.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.ConsultantAdapter;
import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;
import com.valtatia.ylxl.enterprise.customer.entity.TestDResult;
import com.valtatia.ylxl.enterprise.customer.widget.ScrollViewWithListView;

import java.util.ArrayList;

public class TestDResultActivity extends BaseActivity implements OnItemClickListener {
	private TextView titleView;
	private ImageButton backButton;
	private ScrollViewWithListView docList;
	private ConsultantAdapter docAdapter;
	private ScrollView scrollView;
	private LinearLayout consultLayout;    //积极策略布局
	private LinearLayout readLayout;    //延展阅读布局
	private ArrayList<TestDResult> results;
	private ArrayList<FindDocInfo> docInfos;
	private String consultTitle;
	private String readTitle;
	private ImageView consultIcon;
	private ImageView readIcon;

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
		Bundle bundle = getIntent().getExtras();
		results = bundle.getParcelableArrayList("result");
		docInfos = bundle.getParcelableArrayList("docinfos");

	}

	public void initView() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.ib_title_back);

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		docList = (ScrollViewWithListView) findViewById(R.id.testresult_doclist);
		scrollView = (ScrollView) findViewById(R.id.testresult_scrolllayout);
		consultTitle = getString(R.string.test_result_cl);
		consultLayout = (LinearLayout) findViewById(R.id.testresult_cl);
		consultIcon = (ImageView) findViewById(R.id.iv_testresult_cl);
		readTitle = getString(R.string.test_result_yd);
		readLayout = (LinearLayout) findViewById(R.id.testresult_yd);
		readIcon = (ImageView) findViewById(R.id.iv_testresult_yd);

		// An empty url at index 1 greys both icons, and an empty url at index 2 greys the read
		// icon in the else branch. A non-empty url at index 2 resets both icons to normal. Each
		// one is then greyed again, and its layout made unclickable, when the result found by
		// catalog name has a null url.
		if ("".equals(results.get(1).getUrl())) {
			consultIcon.setBackgroundResource(R.drawable.jijicelue_gray);
			readIcon.setBackgroundResource(R.drawable.yanzhanyuedu_gray);
		}

        if(!"".equals(results.get(2).getUrl())) {
            consultIcon.setBackgroundResource(R.drawable.testresult_cl);
            readIcon.setBackgroundResource(R.drawable.testresult_yd);
            // Only the first result with the matching catalog name is checked, because break ends
            // the scan.
            for (TestDResult result : results) {
                if (result.getRemoteCatalogName().equals(consultTitle)) {
                    if (result.getUrl() == null) {
                        consultLayout.setClickable(false);
                        consultIcon.setBackgroundResource(R.drawable.jijicelue_gray);
                    }
                    break;
                }
            }
            for (TestDResult result : results) {
                if (result.getRemoteCatalogName().equals(readTitle)) {
                    if (result.getUrl() == null) {
                        readLayout.setClickable(false);
                        readIcon.setBackgroundResource(R.drawable.yanzhanyuedu_gray);
                    }
                    break;
                }
            }
        }else{
            readIcon.setBackgroundResource(R.drawable.yanzhanyuedu_gray);
        }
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
		// For cl and yd, the empty-url check reads fixed indexes 1 and 2, while the page opened is
		// found by catalog name through openResultPage.
		switch (v.getId()) {
			case R.id.testresult_publish:
				Intent intent1 = new Intent(this, LightweightQuestionBriefActivity.class);
				intent1.putExtra("isFree", 0);
				startActivity(intent1);

				break;
			case R.id.testresult_jg:
				openResultPage(getString(R.string.test_result_jg));
				break;
			case R.id.testresult_cl:
			    if("".equals(results.get(1).getUrl())){
                    Toast.makeText(TestDResultActivity.this, getString(R.string.zaiweikaifang), Toast.LENGTH_SHORT).show();
                }else {
                    openResultPage(consultTitle);
                }
				break;
			case R.id.testresult_yd:
                if("".equals(results.get(2).getUrl())){
                    Toast.makeText(TestDResultActivity.this, getString(R.string.zaiweikaifang), Toast.LENGTH_SHORT).show();
                }else {
                    openResultPage(readTitle);
                }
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
		for (TestDResult result : results) {
			if (result.getRemoteCatalogName().equals(title)) {
				Intent intent = new Intent(this, ResultWebActivity.class);
				intent.putExtra("url", result.getUrl());
				intent.putExtra("head", title);
				startActivity(intent);
				break;
			}
		}
	}
}
