/*
 * Shows one organization's details in a JavaScript-enabled WebView, loaded from a server URL built
 * from the intent's id extra (0 when missing). initData shows a loading message and calls
 * loadData, which uses webView. bindListeners must therefore have found the views before initData
 * runs.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;

public class OrganizeItemActivity extends BaseActivity {

	private TextView titleView;
	private ImageButton backButton;
	
	private WebView webView;
	
	private int id;
	private String url;
	
	@Override
	protected void initViews() {
		setContentView(R.layout.item_organize);
	}

	@Override
	public void initData() {
		showLoading(getString(R.string.loading));
		id = getIntent().getIntExtra("id", 0);
		loadData();
	}

	@Override
	protected void bindListeners() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.ib_title_back);
		webView = (WebView) findViewById(R.id.wv_organize);
		titleView.setText("组织+");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void loadData() {
		String idValue = String.valueOf(id);
		StringBuffer sb = new StringBuffer();
		// Builds the JSON pair for the query; for example id 7 gives json={"id":"7"}.
		sb.append("\"id\"").append(":").append("\"").append(idValue).append("\"");
		url = "http://api.example:9600/geteninfo?json={" + sb.toString() + "}";
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new OrganizeWebViewClient(this));
	}

	@Override
	public void onClickEvent(View v) {
		// Only the back button is handled; other clicks are ignored.
		if(v == backButton){
			finish();
			return;
		}
	}

}
