/*
 * Searches entry test results within the department ids and time range passed in by start(),
 * paging the list through a pull-to-refresh view. Submitting a non-empty query from the keyboard
 * stores it in keyword and calls headerRefreshing. onHeaderRefresh, registered as the header
 * listener, then sends the page-1 request, and onFooterRefresh asks for pageIndex + 1. Both
 * requests report to resultCallback. It takes the page number from the reply, replaces the rows on
 * page 1 and appends them otherwise. It then turns pull-up on only while fewer rows are shown than
 * the reply's total, so keyword and pageIndex carry the state between these steps.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.EntryTestAdapter;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.ResultListener;
import com.valtatia.ylxl.enterprise.customer.net.request2.EntryTestListRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.EntryTestListRequest.EntryTestListResponse;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView.FooterRefreshListener;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView.HeaderRefreshListener;

public class SearchDataEntryTestResultActivity extends BaseActivity implements OnEditorActionListener,
    FooterRefreshListener, HeaderRefreshListener {
  private EditText searchEditText;
  private TextView cancelView;
  private PullToRefreshView refreshView;
  private ListView listView;

  private InputMethodManager inputMethodManager;
  private EntryTestAdapter adapter;

  private int pageIndex;
  private String startTime;
  private String endTime;
  private String keyword;
  private String departIds;
  private TextView emptyTipView;
  private long userId;
  private long enterpriseId;

  /**
   * Passes the filter values as string extras that bindListeners reads back under the same keys,
   * so the keys on both sides must stay in step.
   */
  public static void start(final BaseActivity activity, final String departIds, final String startTime,
      final String endTime) {
    final Intent intent = new Intent(activity, SearchDataEntryTestResultActivity.class);
    intent.putExtra("departIds", departIds);
    intent.putExtra("startTime", startTime);
    intent.putExtra("endTime", endTime);
    activity.startActivity(intent);
  }

  @Override
  protected void initViews() {
    setContentView(R.layout.activity_search_entry_test_result);
    searchEditText = (EditText) findViewById(R.id.et_serach);
    cancelView = (TextView) findViewById(R.id.tv_cancle);
    refreshView = (PullToRefreshView) findViewById(R.id.prtv);
    listView = (ListView) findViewById(R.id.lv_content);
    // The list shows this empty view whenever the adapter holds no rows.
    listView.setEmptyView(findViewById(R.id.empty));
    emptyTipView = (TextView) findViewById(R.id.tv_empty_tip);
    // Both ids are read once here and reused by every page request.
    userId = database.getUserId();
    enterpriseId = database.getLoginUser().enterpriseId;
  }

  @Override
  protected void bindListeners() {
    // A missing extra leaves its field null, and that null goes into each request as it is.
    departIds = getIntent().getStringExtra("departIds");
    startTime = getIntent().getStringExtra("startTime");
    endTime = getIntent().getStringExtra("endTime");
    inputMethodManager =
        (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    refreshView.setPullDown(true);
    // Pull-up stays off until a first page reports that more rows exist.
    refreshView.setPullUp(false);
    refreshView.setOnHeaderRefreshListener(this);
    refreshView.setOnFooterRefreshListener(this);
    adapter = new EntryTestAdapter(this);
    listView.setAdapter(adapter);
    searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    searchEditText.setOnEditorActionListener(this);
    // Tapping the list area takes focus and the keyboard away from the field, so the list can be
    // read without the field catching input.
    refreshView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(final View v) {
        searchEditText.setFocusable(false);
        searchEditText.setCursorVisible(false);
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
      }
    });
    // Tapping the field again lets it take focus and input.
    searchEditText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(final View v) {
        // setFocusableInTouchMode(true) also makes the field focusable again after the list tap
        // turned that off.
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.setCursorVisible(true);
        searchEditText.requestFocus();
        inputMethodManager.showSoftInput(searchEditText, 0);
      }
    });
    cancelView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(final View v) {
        finish();
      }
    });
  }

  @Override
  protected void initData() {}

  @Override
  protected void onClickEvent(final View v) {}

  @Override
  public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
    // Other editor actions are ignored, but the return value below still reports them as handled.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      String s = searchEditText.getText().toString().trim();
      // An all-blank query only shows a prompt. The previous keyword stays, and no request is
      // sent.
      if (TextUtils.isEmpty(s)) {
        showToast("请输入手机号");
      } else {
        // Stored before the refresh starts because both refresh handlers read keyword, not the
        // field.
        keyword = s;
        refreshView.headerRefreshing();
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
      }
    }
    return true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // On return, an empty field gets focus at once so the user can type without tapping it first.
    if (TextUtils.isEmpty(searchEditText.getText().toString())) {
      searchEditText.setFocusableInTouchMode(true);
      searchEditText.setCursorVisible(true);
      searchEditText.requestFocusFromTouch();
    }
  }

  @Override
  public void onHeaderRefresh(final PullToRefreshView view) {
    // Writes the stored keyword back into the field, so a pull-down refresh repeats the last
    // submitted search even if the text was edited since.
    searchEditText.setText(keyword);
    sendRequest(new EntryTestListRequest(userId, enterpriseId, "-1", keyword, departIds, startTime, endTime, 1).setCallback(resultCallback), false, null, true);
  }

  @Override
  public void onFooterRefresh(final PullToRefreshView view) {
    // Asks for the page after the last one the server confirmed; for example, pageIndex 2 requests
    // page 3.
    sendRequest(new EntryTestListRequest(userId, enterpriseId, "-1", keyword, departIds, startTime, endTime, pageIndex + 1).setCallback(resultCallback), false, null, true);
  }

  private ResultListener<EntryTestListResponse> resultCallback = new ResultListener<EntryTestListResponse>() {
    @Override
    public void onResult(final boolean success, final EntryTestListResponse result) {
      if (success && result.isSuccess()) {
        // The page number comes from the reply rather than the request, so whether rows are
        // replaced or appended follows what the server sent back.
        pageIndex = result.pageNumber;
        if (1 == pageIndex) {
          emptyTipView.setVisibility(View.VISIBLE);
          adapter.replaceItems(result.entries);
          refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
        } else {
          adapter.appendItems(result.entries);
          refreshView.resetFooter();
        }

        // Example: a first page of 10 rows with count 25 keeps pull-up on. Once appended pages
        // bring the adapter to 25 rows, pull-up goes off.
        if (adapter.getCount() >= result.count) {
          refreshView.setPullUp(false);
        } else {
          refreshView.setPullUp(true);
        }
      } else {
        // On failure, the reply's page number picks which refresh indicator to reset, and the rows
        // on screen stay as they were.
        if (result.pageNumber == 1) {
          refreshView.resetHeader();
        } else {
          refreshView.resetFooter();
        }
        showToast(result.message);
      }
    }
  };
}
