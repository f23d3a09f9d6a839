/*
 * Searches scales by name with paged results in a pull-to-refresh list. The keyboard search action
 * starts refreshView's header refresh, and onHeaderRefresh requests page 1 for the trimmed
 * keyword. Pulling up calls onFooterRefresh, which asks for currentPage + 1 with the saved
 * keyword. searchCallback replaces or appends items according to the returned page number, allows
 * pull-up only while fewer items are loaded than the total, and shows the empty tip when the
 * adapter has no items.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.ZhuanYeCePingAdapter2;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SearchTestByNameRequest;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

/**
 * 搜索专业测评相关量表的页面
 */
public class SearchCePingActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener, PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener {

	private EditText mSearchEditText;
	private TextView mCancleTextView;
	private PullToRefreshView refreshView;
	private ListView resultList;
	private TextView emptyTipView;
	private ZhuanYeCePingAdapter2 resultAdapter;
	private InputMethodManager imm;

	/**
	 * Taken from the last successful response rather than from the request that was sent; the
	 * footer refresh asks for one more than this.
	 */
	private int currentPage;

	/**
	 * Captured at header refresh and reused by footer refreshes, so editing the box between pages
	 * does not change the query being paged.
	 */
	private String keyword = null;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_searchceping);
		mSearchEditText = (EditText) findViewById(R.id.et_serach);
		mCancleTextView = (TextView) findViewById(R.id.tv_cancle);
		refreshView = (PullToRefreshView) findViewById(R.id.prtv);
		resultList = (ListView) findViewById(R.id.lv_container);
		resultList.setEmptyView(findViewById(R.id.empty));
		emptyTipView = (TextView) findViewById(R.id.tv_empty_tip);

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void bindListeners() {
		imm = (InputMethodManager) mSearchEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
		refreshView.setPullDown(true);
		// Pull-up stays off until a response shows that more results remain.
		refreshView.setPullUp(false);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		resultList.setOnItemClickListener(this);
		resultAdapter = new ZhuanYeCePingAdapter2(this, null);
		resultList.setAdapter(resultAdapter);
		mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mSearchEditText.setOnEditorActionListener(this);
		// 点击refreshView使得输入框不可编辑并隐藏软键盘
		refreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the list area makes the box non-focusable and hides the keyboard; the
				// box's own click listener below reverses this.
				mSearchEditText.setFocusable(false);
				mSearchEditText.setCursorVisible(false);
				imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
			}
		});
		mSearchEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needed because setFocusable(false) above also cleared focusability in touch
				// mode.
				mSearchEditText.setFocusableInTouchMode(true);
				mSearchEditText.setCursorVisible(true);
				mSearchEditText.requestFocus();
				imm.showSoftInput(mSearchEditText, 0);
			}
		});
		mCancleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面打开时自动聚焦输入框
		if (TextUtils.isEmpty(mSearchEditText.getText().toString())) {
			mSearchEditText.setFocusableInTouchMode(true);
			mSearchEditText.setCursorVisible(true);
			mSearchEditText.requestFocusFromTouch();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// A blank or whitespace-only entry only shows a toast and sends no request.
			if (!TextUtils.isEmpty(mSearchEditText.getText().toString().trim())) {
				refreshView.headerRefreshing();
				imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
			} else {
				showToast("请输入要搜索的内容");
			}
		}
		// Returns true for every editor action, including ones that are not the search action, so
		// all of them are consumed.
		return true;
	}

	@Override
	protected void onClickEvent(View view) {

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		keyword = mSearchEditText.getText().toString().trim();
		sendRequest(new SearchTestByNameRequest(database.getUserId(), keyword, 1).setCallback(searchCallback), false, null, true);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		sendRequest(new SearchTestByNameRequest(database.getUserId(), keyword, currentPage + 1).setCallback(searchCallback), false, null, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ZhuanYeScaleBriefActivity.start(this, resultAdapter.getItem(position).getId());
	}

	private JsonRequest.ResultListener<SearchTestByNameRequest.SearchTestByNameResponse> searchCallback = new JsonRequest.ResultListener<SearchTestByNameRequest.SearchTestByNameResponse>() {
		@Override
		public void onResult(boolean isSuccess, SearchTestByNameRequest.SearchTestByNameResponse result) {
			if (isSuccess && result.isSuccess()) {
				// The returned page number decides whether results replace or extend the list:
				// page 1 replaces the items and page 2 or later appends.
				currentPage = result.pageNumber;
				if (currentPage == 1) {
					resultAdapter.replaceItems(result.scaleInfo.getList());
					refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
				} else {
					resultAdapter.appendItems(result.scaleInfo.getList());
					refreshView.resetFooter();
				}
				// For example, with a total of 25 and 20 items loaded, pull-up is enabled; after
				// the next page adds 5, 25 >= 25 disables it.
				if (resultAdapter.getCount() >= result.scaleInfo.getTotalCount()) {
					refreshView.setPullUp(false);
				} else {
					refreshView.setPullUp(true);
				}
				// The header is reset after every successful page, including appended ones.
				refreshView.resetHeader();
			} else {
				// On failure, the response's page number decides which indicator to reset.
				if (1 == result.pageNumber) {
					refreshView.resetHeader();
				} else {
					refreshView.resetFooter();
				}
				showToast(result.message);
			}
			// Evaluated after both branches, so a failed first search that leaves the adapter
			// empty still shows the tip.
			if (resultAdapter.getCount() == 0) {
				emptyTipView.setVisibility(View.VISIBLE);
			} else {
				emptyTipView.setVisibility(View.GONE);
			}
		}
	};
}
