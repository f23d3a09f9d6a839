/*
 * Searches and lists consultants of the signed-in user's enterprise, page by page, using a keyword
 * box and three popup choosers for category, sort order and an advanced filter. The chosen values
 * are kept in fields. A popup selection, a search action or clearing the keyword box each trigger
 * a header refresh, and onHeaderRefresh builds a page-1 EnterpriseConsultRequest from the current
 * fields. Pull-up asks for pageIndex + 1 with the same fields. One callback then replaces or
 * appends items according to the page number the server echoes. An optional question type from the
 * intent is not part of the query and is only passed on to the detail page.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.FindDoctorAdapter;
import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.EnterpriseConsultRequest;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.FilterPopup;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.widget.DrawableCenterButton;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import org.json.JSONException;

public class EnterpriseDoctorListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener, FilterPopup.FilterListener,
		PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {

	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private FindDoctorAdapter adapter;
	private ImageView emptyImage;
	private TextView emptyText;
	private ImageButton backButton;

	private DrawableCenterButton sortButton;
	private DrawableCenterButton searchTypeButton;
	private DrawableCenterButton filterButton;
	private FilterPopup filterPopup;

	private EditText searchInput;
	private RadioGroup filterRadioGroup;
	private SearchTextWatcher searchWatcher;

	private int pageIndex = 1;
	/**
	 * -10001 is the starting value of the sort, category and filter fields. It is sent as is until
	 * a popup sets a value.
	 */
	private int sortValue = -10001;
	private int searchTypeValue = -10001;
	/**
	 * Selected positions in the category and sort popups, passed back when a popup is reopened.
	 * The matching Value fields hold what is sent to the server.
	 */
	private int sortIndex = 0;
	private int searchTypeIndex = 0;
	private int advancedFilterType = -10001;
	/**
	 * Filter label from the advanced popup, sent together with its type and value.
	 */
	private String advancedFilterName = null;
	private int advancedFilterValue = -10001;
	private QuestionTypeSelectedActivity.QuestionTypeResult questionType;
	/**
	 * Read once in bindListeners from the login user and reused by every request.
	 */
	private int enterpriseId;

	public static void start(BaseActivity activity) {
		start(activity, null);
	}

	/**
	 * A null question type simply leaves out the extra, which is how the one-argument start opens
	 * the list without one.
	 */
	public static void start(Context context, QuestionTypeSelectedActivity.QuestionTypeResult questionType) {
		Intent intent = new Intent(context,
				EnterpriseDoctorListActivity.class);
		if (questionType != null) {
			intent.putExtra("questionType", questionType.toJsonString());
		}
		context.startActivity(intent);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_entriprisedoctor);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.mPtrv);
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter = new FindDoctorAdapter(this));
		emptyImage = (ImageView) findViewById(R.id.iv_empty);
		emptyText = (TextView) findViewById(R.id.tv_empty);

		backButton = (ImageButton) findViewById(R.id.title_ib_left);

		filterRadioGroup = (RadioGroup) findViewById(R.id.rg_finddoc_search);
		filterButton = (DrawableCenterButton) findViewById(R.id.finddoc_advanced_filter);
		sortButton = (DrawableCenterButton) findViewById(R.id.finddoc_intelligent_sorting);
		searchTypeButton = (DrawableCenterButton) findViewById(R.id.finddoc_search_type);
		searchInput = (EditText) findViewById(R.id.et_classify_find);
	}

	@Override
	protected void bindListeners() {
		// The Integer enterpriseId is unboxed into an int. It is set before headerRefreshing below
		// triggers the first request that uses it.
		enterpriseId = database.getLoginUser().enterpriseId;
		if (getIntent().hasExtra("questionType")) {
			try {
				// A parse failure is logged and leaves questionType null, which only affects what
				// onItemClick passes on.
				questionType = new QuestionTypeSelectedActivity.QuestionTypeResult(getIntent().getStringExtra("questionType"));
			} catch (JSONException e) {
				Logger.logErrorWithTag(getClass().getSimpleName(), e);
			}
		}

		AnalyticsEvents.trackFindConsultantClick(this);
		pullToRefreshView.setPullDown(true);
		// Pull-up stays off until a response shows that more items remain.
		pullToRefreshView.setPullUp(false);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		// Triggers onHeaderRefresh for page 1 while the keyword box is empty and every filter
		// holds its default.
		pullToRefreshView.headerRefreshing();

		// The watcher is created here but only attached in initData, so clearing the box triggers
		// refreshes only after that.
		searchWatcher = new SearchTextWatcher();

		sortValue = -10001;
		searchTypeValue = -10001;

		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	@Override
	protected void initData() {
		filterPopup = new FilterPopup(this);
		filterPopup.setFilterListener(this);

		// The activity is the click listener for these buttons, and onClickEvent switches on their
		// three ids.
		searchTypeButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);

		// Gives the keyboard a search action, whose press arrives in onEditorAction.
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		searchInput.setOnEditorActionListener(this);
		listView.setOnItemClickListener(this);

		searchInput.addTextChangedListener(searchWatcher);

		// Each dismissal unchecks the button that opened the popup and clears the radio group, so
		// no tab stays highlighted after a popup closes.
		filterPopup.setPopupListener(new FilterPopup.PopupDismissListener() {

			@Override
			public void onSortDismissed() {
				sortButton.setChecked(false);
				filterRadioGroup.clearCheck();
			}

			@Override
			public void onFilterDismissed() {
				filterButton.setChecked(false);
				filterRadioGroup.clearCheck();
			}

			@Override
			public void onCategoryDismissed() {
				searchTypeButton.setChecked(false);
				filterRadioGroup.clearCheck();
			}
		});
	}

	@Override
	protected void onClickEvent(View v) {
		// Each branch opens one popup anchored to its button and turns pull-up off. The category
		// and sort popups receive the stored index so the current choice is shown. The next
		// response turns pull-up back on if more items remain.
		switch (v.getId()) {
		case R.id.finddoc_search_type:
			filterPopup.showCategoryPopup(searchTypeButton, searchTypeIndex);
			pullToRefreshView.setPullUp(false);
			break;

		case R.id.finddoc_intelligent_sorting:
			filterPopup.showSortPopup(sortButton, sortIndex);
			pullToRefreshView.setPullUp(false);
			break;

		case R.id.finddoc_advanced_filter:
			filterPopup.showFilterPopup(filterButton);
			pullToRefreshView.setPullUp(false);
			break;
		}
	}

	/**
	 * Works like the list-by-type screen. On success, the server's page number picks replace or
	 * append, the empty view is toggled, and pull-up is enabled while the loaded count is below
	 * totalCount. On failure, it resets the indicator for that page and shows the server's
	 * message.
	 */
	private JsonRequest.ResultListener<EnterpriseConsultRequest.EnterpriseConsultResponse> responseCallback = new JsonRequest.ResultListener<EnterpriseConsultRequest.EnterpriseConsultResponse>() {

		@Override
		public void onResult(boolean result, EnterpriseConsultRequest.EnterpriseConsultResponse response) {
			if (result && response.isSuccess()) {
				pageIndex = response.pageNumber;

				if (1 == pageIndex) {
					pullToRefreshView.onHeaderRefreshComplete(DateUtils2
							.formatNow());
					adapter.replaceItems(response.consults);
				} else {
					pullToRefreshView.resetFooter();
					adapter.appendItems(response.consults);
				}

				if (adapter.getCount() == 0) {
					listView.setVisibility(View.GONE);
					emptyImage.setVisibility(View.VISIBLE);
					emptyText.setVisibility(View.VISIBLE);
				} else {
					emptyImage.setVisibility(View.GONE);
					emptyText.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				// Example: after two pages of 10 items with a totalCount of 25, 20 < 25 keeps
				// pull-up on. A third page bringing the count to 25 turns it off.
				pullToRefreshView.setPullUp(adapter.getCount() < response.totalCount);
			} else {
				if (1 == response.pageNumber) {
					pullToRefreshView.resetHeader();
				} else {
					pullToRefreshView.resetFooter();
				}
				showToast(response.message);
			}
		}

	};

	/**
	 * 下拉刷新
	 * @param view
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The keyword is read and trimmed at request time, so a refresh always uses whatever is in
		// the box, even text the search action was never pressed for.
		String keyword = searchInput.getText().toString().trim();
		EnterpriseConsultRequest request = new EnterpriseConsultRequest(enterpriseId, 1,
				searchTypeValue, sortValue, advancedFilterType,
				advancedFilterValue, advancedFilterName, keyword);
		sendRequest(request.setCallback(responseCallback), false, null, true);
	}

	/**
	 * 加载更多
	 * @param view
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		String keyword = searchInput.getText().toString().trim();
		// Builds the same query as onHeaderRefresh, but for the page after the last one loaded.
		// The keyword is read from the box again.
		EnterpriseConsultRequest request = new EnterpriseConsultRequest(enterpriseId, this.pageIndex + 1,
				searchTypeValue, sortValue, advancedFilterType,
				advancedFilterValue, advancedFilterName, keyword);
		sendRequest(request.setCallback(responseCallback), false, null, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Logs the consultant's name, then opens the detail page with the consultant's id and
		// questionType, which is null when the screen was started without one.
		final FindDocInfo doctor = adapter.getItem(position);
		AnalyticsEvents.trackEnterConsultHomepage(this, doctor.getRealName());

		DoctorDetailActivity.start(this, doctor.getId(), questionType);
	}

	/**
	 * A popup selection stores both the index (used to reopen the popup on it) and the value (sent
	 * in requests), then reloads from page 1.
	 */
	@Override
	public void onCategorySelected(int index, int value) {
		this.searchTypeIndex = index;
		this.searchTypeValue = value;
		pullToRefreshView.headerRefreshing();
	}

	@Override
	public void onSortSelected(int index, int value) {
		this.sortIndex = index;
		this.sortValue = value;
		pullToRefreshView.headerRefreshing();
	}

	@Override
	public void onFilterConfirmed(int filterType, int filterValue, String filterValueString) {
		// The confirmed filter is recorded for analytics before it is applied. The three values
		// replace the previous filter rather than adding to it.
		AnalyticsEvents.trackFindSeniorConfirm(this, filterType, filterValue, filterValueString);
		this.advancedFilterType = filterType;
		this.advancedFilterValue = filterValue;
		this.advancedFilterName = filterValueString;
		pullToRefreshView.headerRefreshing();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// An empty or whitespace-only keyword gets a toast instead of a search. Returning true
		// marks every editor action as handled.
		String keyword = searchInput.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			showToast("请输入想要搜索的内容");
		} else {
			pullToRefreshView.headerRefreshing();
			AnalyticsEvents.trackFindSearchKeyword(this, keyword);
		}
		return true;
	}

	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Nothing
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Nothing
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Clearing the box reloads page 1 with an empty keyword. Typing alone does not search
			// until the search action is pressed.
			if (s.length() == 0) {
				pullToRefreshView.headerRefreshing();
			}
		}

	}
}
