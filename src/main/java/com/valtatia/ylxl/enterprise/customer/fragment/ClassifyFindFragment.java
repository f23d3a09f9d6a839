/*
 * Shows a searchable, paged list of documents inside a ContentDialog, which it returns as the
 * fragment's view. The list is narrowed by type, sort and other conditions picked in a
 * ConditionPopup. Each selection callback (onTypeSelected, onSortSelected, onOtherSelected) and
 * setKeyword stores its value in a field and asks the PullToRefreshView for a header refresh.
 * onHeaderRefresh resets pageIndex to 1 and passes every current filter field to
 * SearchService.searchDocs, and onFooterRefresh sends the same fields with the advanced page.
 * Results come back through onDocsLoaded, which replaces or extends docList and decides whether
 * more pages can be pulled.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.AdapterItemListener;
import com.valtatia.ylxl.enterprise.customer.adapter.ListAdapter;
import com.valtatia.ylxl.enterprise.customer.e.SearchConditionListener;
import com.valtatia.ylxl.enterprise.customer.e.SearchPanelListener;
import com.valtatia.ylxl.enterprise.customer.e.SearchService;
import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ListDataHelper;
import com.valtatia.ylxl.enterprise.customer.widget.ConditionPopup;
import com.valtatia.ylxl.enterprise.customer.widget.ConditionSelectListener;
import com.valtatia.ylxl.enterprise.customer.widget.LoadingDialog;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import glong.util.PrefsHelper;

/**
 * 发现界面
 */
@SuppressLint("NewApi")
public class ClassifyFindFragment extends Fragment implements View.OnClickListener,
		PopupWindow.OnDismissListener, TextView.OnEditorActionListener, SearchConditionListener,
		SearchPanelListener, PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener,
		ConditionSelectListener {
	private View footerView;
	private ImageView canvasView;
	private EditText searchEdit;
	ConditionPopup conditionPopup;
	private InputMethodManager inputManager;
	private RadioGroup radioGroup;
	String[] conditionNames;
	private RadioButton sortRadio;
	/**
	 * Changed only in place, with clear and addAll, and the adapter is notified after each change.
	 */
	private List<FindDocInfo> docList = new ArrayList<FindDocInfo>();
	/**
	 * Next page to request: set to 1 on a header refresh and raised by onDocsLoaded while fewer
	 * than total items are loaded.
	 */
	public int pageIndex = 1;
	public int areaIndex=2;
	public int sortIndex=0;
	public String keyword = "";
	public int typeIndex = 0;
	public int typeValue = 0;
	public int sortValue = 0;
	public int otherIndex = -1;
	public int otherSubIndex = 0;
	public int[] conditionValues;
	/**
	 * Each flag is set to 1 by onFilterSelected and sent with every search request.
	 */
	private int filterFlagOne = 0;
	private int filterFlagTwo =0;
	private int filterFlagThree =0;
	private int otherValue;
	ListDataHelper userHelper;
	private ListAdapter<FindDocInfo> adapter;
	ListView listView;
	RadioButton typeRadio;
	private RadioButton otherRadio;
	protected PrefsHelper prefs;
	private SearchService searchService;
	private LoadingDialog loadingDialog;
	private PullToRefreshView refreshView;
	private ContentDialog contentDialog;
	/**
	 * Held as one final instance so onEditorAction can remove it before adding it, keeping it
	 * registered only once.
	 */
	private final SearchTextWatcher searchTextWatcher = new SearchTextWatcher(this);

	/**
	 * 适配器监听
	 */
	@SuppressWarnings("unchecked")
	AdapterItemListener<FindDocInfo> adapterCallback = new FindDocItemListener(
			this);

	/**
	 * 根据选中状态修改类型文字颜色
	 * 
	 * @param v
	 */
	private void updateTypeColor(View v) {
		// While the popup is showing, the type button always gets the normal color. Otherwise it
		// gets the selected color only when v is the type button; a click on sort or other resets
		// it to normal.
		if (ConditionPopup.isPopupShowing()) {
			if (v == typeRadio) {
				typeRadio.setTextColor(getResources().getColor(
						R.color.finddoc_condition_text_n));

			} else {

				typeRadio.setTextColor(getResources().getColor(
						R.color.finddoc_condition_text_n));

			}

		} else {

			if (v == typeRadio) {
				typeRadio.setTextColor(getResources().getColor(
						R.color.finddoc_condition_text_s));

			} else {
				typeRadio.setTextColor(getResources().getColor(
						R.color.finddoc_condition_text_n));

			}
		}
	}

	/**
	 * 设置下拉选中内容是否显示
	 * 
	 * @param visible
	 */
	private void setCanvasVisible(boolean visible) {
		if (visible) {
			canvasView.setVisibility(View.VISIBLE);
		} else {
			canvasView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示等待窗口
	 * 
	 * @param msg
	 */
	private void showLoading(String msg) {
		// The dialog is created on first use and reused after that.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.showWithMessage(getString(R.string.loading));

	}

	/**
	 * 框的事件监听
	 */
	private void setupListeners() {
		// 3 is EditorInfo.IME_ACTION_SEARCH, the action that onEditorAction checks for.
		searchEdit.setImeOptions(3);
		searchEdit.setOnEditorActionListener(this);
		searchEdit.setOnClickListener(new SearchClickListener(this));
		// Only pull-down is enabled at first. onDocsLoaded turns pull-up on when more pages
		// remain.
		refreshView.setPullDown(true);
		refreshView.setPullUp(false);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		// Starts a header refresh as soon as the listeners are in place.
		refreshView.headerRefreshing();
		canvasView.setOnClickListener(this);
		setCanvasVisible(false);
		typeRadio.setOnClickListener(this);
		sortRadio.setOnClickListener(this);
		otherRadio.setOnClickListener(this);
		// Hides the soft keyboard that the search box could otherwise raise on entry.
		inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		loadEnQuestion();

	}

	/**
	 * 请求enQuestion接口
	 */
	private void loadEnQuestion() {
		HttpUtils httpUtils = new HttpUtils();
		// The response is handled by EnQuestionCallback, which is given this fragment. The request
		// is sent again on every header refresh.
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://service.example:9600/enQuestion",
				new EnQuestionCallback(this));

	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		// Every view is looked up in contentDialog, because that dialog is the root view the
		// fragment returns.
		searchEdit = (EditText) contentDialog
				.findViewById(R.id.et_searchresult_search);
		listView = (ListView) contentDialog
				.findViewById(R.id.listView_searchresult);
		listView.setEmptyView(contentDialog.findViewById(R.id.finddoc_empty));
		refreshView = (PullToRefreshView) contentDialog
				.findViewById(R.id.ptrv_searchresult_refresh);
		canvasView = (ImageView) contentDialog
				.findViewById(R.id.finddoc_canvas);
		typeRadio = (RadioButton) contentDialog
				.findViewById(R.id.finddoc_search_type);
		sortRadio = (RadioButton) contentDialog
				.findViewById(R.id.finddoc_search_sort);
		otherRadio = (RadioButton) contentDialog
				.findViewById(R.id.finddoc_search_other);
		radioGroup = (RadioGroup) contentDialog
				.findViewById(R.id.finddoc_search_group);

		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.foot_view, null);
		// The footer is added before refreshAdapter sets an adapter, since older Android versions
		// reject addFooterView after setAdapter.
		listView.addFooterView(footerView);
		// Stays hidden until onDocsLoaded finds that every item has been loaded.
		footerView.setVisibility(View.GONE);
		listView.setOnScrollListener(new ScrollListener(this));

	}

	/**
	 * 取消等待窗口
	 */
	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 刷新Adapter内容
	 */
	private void refreshAdapter() {
		// The adapter is built on the first result and then only notified of later changes.
		if (adapter == null) {
			adapter = new ListAdapter<FindDocInfo>(getActivity(), docList,
					adapterCallback);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 首次使用时创建popup
	 */
	final void ensurePopup() {
		if (conditionPopup == null) {
			// Uses the full screen width and two fifths of the screen height; for example, 1920 px
			// tall gives 2 * 1920 / 5 = 768 px. The fragment serves as all three listeners.
			conditionPopup = new ConditionPopup(getActivity(),
					getScreenWidth(), 2 * getScreenHeight() / 5, this,this,this);
		}
	}

	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 下拉Popup内容点击后回调
	 */
	@Override
	public void onTypeSelected(int type) {
		typeIndex = type;
		// Index 0 maps to value 0. Other indexes read conditionValues at the same position, so
		// type must be valid for both conditionValues and conditionNames.
		if (type == 0) {
			typeValue = 0;
		} else {
			typeValue = conditionValues[type];
		}
		// 统计代码 发现文章标签
		AnalyticsEvents.trackFindCategorySelect(getActivity(),conditionNames[type]);
		// The listeners are set again before each refresh so the results return to this fragment.
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.headerRefreshing();

	}

	@Override
	public void onOtherSelected(int area, int index, int subIndex, int sort,
			int sortValue2) {
		// sortValue2 is stored in otherValue, while sortValue stays as onSortSelected left it.
		areaIndex=area;
		otherIndex = index;
		otherSubIndex = subIndex;
		sortIndex=sort;
		otherValue = sortValue2;
		
		AnalyticsEvents.trackFindSeniorConfirm(getActivity(),index,subIndex,null);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.headerRefreshing();
		
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Sends the pageIndex that onDocsLoaded has already advanced, so this fetches the next
		// page with unchanged filters.
		searchService.searchDocs(pageIndex, areaIndex,keyword, sortValue,
				otherIndex, typeValue, filterFlagOne, filterFlagTwo,filterFlagThree,otherSubIndex,sortIndex,otherValue, this);

	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.headerRefreshing();

	}

	/**
	 * 查询文章列表调用的返回回调
	 */
	@Override
	public void onDocsLoaded(ArrayList<FindDocInfo> list, int total,
			int pageIndex) {

		// The pageIndex parameter is the page these results belong to and shadows the field, which
		// is advanced separately at the end.
		if (docList == null) {
			docList = new ArrayList<FindDocInfo>();
		}

		if (docList != null) {

			// Page 1 replaces the whole list, as after a header refresh or a new filter. Later
			// pages are appended.
			if (pageIndex == 1) {

				docList.clear();
				docList.addAll(list);
				// 设置刷新内容
				refreshView.setLastUpdated(searchService.getLastUpdateTime());
				refreshAdapter();
				refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
				refreshView.resetFooter();

			} else {
				docList.addAll(list);
				refreshAdapter();
				refreshView.resetFooter();
				footerView.setVisibility(View.GONE);
			}

			// When the loaded count reaches total, pull-up is turned off and the footer shown. For
			// example, with total 25 and pages of 10, 10 and 5, the size hits 25 after the third
			// page; before that, this.pageIndex goes 1 to 2 to 3.
			if (docList.size() == total) {
				refreshView.setPullUp(false);
				footerView.setVisibility(View.VISIBLE);
			} else {
				this.pageIndex++;

				refreshView.setPullUp(true);
				footerView.setVisibility(View.GONE);

			}
		} else {

			refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
			refreshView.resetFooter();
		}
		// Runs on every path, so the refresh indicators are always finished once results arrive.
		refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
		refreshView.resetFooter();
	}

	public int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;

	}

	/**
	 * 根据筛选项设置对应的筛选标记
	 */
	@Override
	public void onFilterSelected(int filter) {
		// Filter 1 sets flag two, 2 sets flag one and 3 sets flag three. Other values change
		// nothing, and no flag is set back to 0 here.
		if (filter == 1) {
			filterFlagTwo = 1;
		} else if (filter == 2) {
			filterFlagOne = 1;
		} else if (filter == 3) {
			filterFlagThree = 1;
		}
	}

	/**
	 * 下拉刷新，从第一页重新查询
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads the enQuestion data too, then resets to page 1 before searching so onDocsLoaded
		// replaces the list instead of appending.
		loadEnQuestion();
		pageIndex = 1;
		typeRadio.setTextColor(getResources().getColor(
				R.color.finddoc_condition_text_n));
		searchService.searchDocs(pageIndex, areaIndex,keyword, sortValue,
				otherIndex, typeValue, filterFlagOne, filterFlagTwo,filterFlagThree,otherSubIndex,sortIndex,otherValue, this);
	}

	/**
	 * 下拉内容关闭后
	 */
	@Override
	public void onPanelHidden() {
		setCanvasVisible(false);

	}

	@Override
	public void onSortSelected(int value) {
		sortValue = value;
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.headerRefreshing();

	}

	@Override
	public void onLoadFailed(String errorMsg) {
		Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();

		// Ends both refresh indicators so the user can pull again after the error toast.
		refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
		refreshView.resetFooter();

	}

	@Override
	public void onClick(View v) {
		if (v == typeRadio) {
			// The type popup opens only once conditionNames is available. Otherwise a toast is
			// shown and the button is unchecked and recolored.
			if (conditionNames!=null) {
				typeRadio.setTextColor(getResources().getColor(
						R.color.finddoc_condition_text_s));
				updateTypeColor(v);
				ensurePopup();
				inputManager.hideSoftInputFromWindow(
						searchEdit.getWindowToken(), 0);
				// The keyboard is hidden before the popup opens so the two do not overlap.
				conditionPopup.showConditions(conditionNames, v, 1,
						typeIndex, -1, 0, 1);
			}else {
				Toast.makeText(getActivity(), "没有网络或者服务器忙!", Toast.LENGTH_SHORT).show();
				typeRadio.setChecked(false);
				typeRadio.setTextColor(getResources().getColor(
						R.color.finddoc_condition_text_n));
			}
		} else if (v == sortRadio) {
			updateTypeColor(v);
			ensurePopup();
			inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			conditionPopup.showConditions(conditionNames, v,
					3, sortValue, -1, 0, 2);
		} else if (v == otherRadio) {
			updateTypeColor(v);
			ensurePopup();
			inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			conditionPopup.showConditions(conditionNames, v,
					4, areaIndex, otherIndex, 0, 3);
		} else if (v == listView) {
			// A click on the list closes the open condition panel.
			conditionPopup.hidePanel();// 点击listView隐藏弹出框
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 统计代码 发现
		AnalyticsEvents.trackFindConsultantClick(getActivity());

		// The ContentDialog's content layout is used as the fragment's view.
		contentDialog = new ContentDialog(getActivity(), false);
		contentDialog.setContentView(R.layout.fragment_classify_find);
		this.getActivity().getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Services and the input manager are fetched before findViews and setupListeners, since
		// setupListeners uses inputManager right away.
		searchService = SearchService.getInstance(getActivity());
		userHelper = ListDataHelper.getInstance(getActivity());
		inputManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		prefs = PrefsHelper.getInstance(getActivity());

		findViews();
		setupListeners();
		return contentDialog;

	}

	@Override
	public void onDismiss() {
		// Clears the radio group when the popup closes so no condition tab stays checked.
		setCanvasVisible(false);
		radioGroup.clearCheck();

	}

	/**
	 * 搜索框回车监听
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// The trimmed text becomes the keyword and is also the value reported to analytics.
			final String value = searchEdit.getText().toString().trim();

			InputMethodManager imm = (InputMethodManager) searchEdit
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if (searchEdit.getText().toString().equals("")) {
				Toast.makeText(getActivity(), "请输入您想要搜索的内容",
						Toast.LENGTH_SHORT).show();
			} else {
				showLoading(getString(R.string.loading));
				// Removing before adding keeps the watcher from being registered twice across
				// repeated searches.
				searchEdit.removeTextChangedListener(searchTextWatcher);
				searchEdit.addTextChangedListener(searchTextWatcher);
				setKeyword(value);

				// 统计用户搜索行为 key
				if (value != null) {
					AnalyticsEvents.trackFindSearchKeyword(getActivity(),value);
				}

				// Dismissed right after setKeyword, which only starts the refresh and does not
				// wait for the results.
				dismissLoading();
			}
			// Only the search action is consumed; any other IME action returns false.
			handled = true;
		}
		return handled;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// 隐藏时关闭正在显示的弹出框
		if (hidden) {

			// Closes an open condition popup when the fragment is hidden so it does not stay over
			// another screen.
			if (ConditionPopup.isPopupShowing()) {
				conditionPopup.closePopup();
				
			}

		}
		super.onHiddenChanged(hidden);
	}

}
