/*
 * Searches a one-test list by free text, pages it through a pull-to-refresh view and opens a
 * tapped row as a web page. A keyboard search with non-empty text calls headerRefreshing.
 * onHeaderRefresh, the registered header listener, reads the field into keyword and requests page
 * 1, while onFooterRefresh requests pageIndex + 1 with that same keyword. listListener replaces or
 * appends rows by the reply's page number, enables pull-up only while rows remain, and shows the
 * empty tip whenever the adapter ends up empty. A row with an order id first fetches its url
 * through orderListener, while a row without one opens its own url directly.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.OneTestAdapter;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache.StatisticsType;
import com.valtatia.ylxl.enterprise.customer.net.bean.OneTestBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.ResultListener;
import com.valtatia.ylxl.enterprise.customer.net.request2.OneTestListRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.OneTestListRequest.OneTestListResponse;
import com.valtatia.ylxl.enterprise.customer.net.request2.OneTestUrlRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.OneTestUrlRequest.OneTestUrlResponse;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView.FooterRefreshListener;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView.HeaderRefreshListener;

public class SearchOneTestListActivity extends BaseActivity implements OnItemClickListener, OnEditorActionListener,
    FooterRefreshListener, HeaderRefreshListener {
  private EditText searchEditText;
  private TextView cancelView;
  private PullToRefreshView refreshView;
  private InputMethodManager inputMethodManager;
  private OneTestAdapter adapter;

  private ListView listView;

  /**
   * Last page number confirmed by a reply; it stays 0 until the first successful reply.
   */
  private int pageIndex;

  private TextView emptyTipView;

  /**
   * Query of the latest page-1 request. Later pages reuse it so they match the first page.
   */
  private String keyword = null;

  @Override
  protected void initViews() {
    setContentView(R.layout.activity_search_one_test_list);
    searchEditText = (EditText) findViewById(R.id.et_serach);
    cancelView = (TextView) findViewById(R.id.tv_cancle);
    refreshView = (PullToRefreshView) findViewById(R.id.prtv);
    listView = (ListView) findViewById(R.id.lv_container);
    // The list shows this empty view whenever the adapter holds no rows.
    listView.setEmptyView(findViewById(R.id.empty));
    emptyTipView = (TextView) findViewById(R.id.tv_empty_tip);
  }

  @Override
  protected void bindListeners() {
    inputMethodManager =
        (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    refreshView.setPullDown(true);
    // Pull-up stays off until a reply says more rows exist.
    refreshView.setPullUp(false);
    refreshView.setOnHeaderRefreshListener(this);
    refreshView.setOnFooterRefreshListener(this);
    listView.setOnItemClickListener(this);
    adapter = new OneTestAdapter(this, null);
    listView.setAdapter(adapter);

    searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    searchEditText.setOnEditorActionListener(this);
    // setFocusableInTouchMode(true) restores the focus that a tap on the list area removes, then
    // shows the keyboard.
    searchEditText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(final View v) {
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.setCursorVisible(true);
        searchEditText.requestFocus();
        inputMethodManager.showSoftInput(searchEditText, 0);
      }
    });
    // Tapping the list area takes focus and the keyboard away from the search field.
    refreshView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(final View v) {
        searchEditText.setFocusable(false);
        searchEditText.setCursorVisible(false);
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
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
  protected void onResume() {
    super.onResume();
    // On return, an empty field gets focus at once so the user can type straight away.
    if (TextUtils.isEmpty(searchEditText.getText().toString())) {
      searchEditText.setFocusableInTouchMode(true);
      searchEditText.setCursorVisible(true);
      searchEditText.requestFocusFromTouch();
    }
  }

  @Override
  public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
    // Every editor action returns true, so the IME's default handling never runs for this field;
    // only the search action does anything.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      // Blank or whitespace-only text shows a prompt and sends nothing.
      if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
        showToast("请输入要搜索的内容");
      } else {
        refreshView.headerRefreshing();
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
      }
    }
    return true;
  }

  @Override
  public void onHeaderRefresh(final PullToRefreshView view) {
    // Unlike the footer path, this reads the field, so a pull-down refresh searches for whatever
    // trimmed text the field holds at that moment.
    keyword = searchEditText.getText().toString().trim();
    sendRequest(new OneTestListRequest(database.getUserId(), 1, keyword).setCallback(listListener), false, null, true);
  }

  @Override
  public void onFooterRefresh(final PullToRefreshView view) {
    // Uses the stored keyword rather than the field, so text edited without a new search does not
    // change the query for later pages.
    sendRequest(new OneTestListRequest(database.getUserId(), pageIndex + 1, keyword).setCallback(listListener), false, null, true);
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    OneTestBean bean = adapter.getItem(position);
    // The null test must come first: comparing 0 with a null boxed id would unbox it and throw a
    // NullPointerException.
    if (bean.getOrderId() == null || 0 == bean.getOrderId()) {
      // Without an order, the row's own url opens with no order id.
      OneWebActivity.start(this, bean.getId(), bean.getUrl(), null, StatisticsType.One_Test);
    } else {
      // With an order id, the url comes from the server, and the page is opened later in
      // orderListener.
      sendRequest(new OneTestUrlRequest(bean.getOrderId(), bean.getId()).setCallback(orderListener));
    }
  }

  private ResultListener<OneTestUrlResponse> orderListener = new ResultListener<OneTestUrlResponse>() {
    @Override
    public void onResult(final boolean success, final OneTestUrlResponse result) {
      // Runs before the outcome is checked, so loading is dismissed on success and failure alike.
      dismissLoading();
      if (success && result.isSuccess()) {
        // Opens with the url from the server reply. The request carries the row's product id back
        // in the reply's userId field, and the order id with it.
        OneWebActivity.start(SearchOneTestListActivity.this, result.userId, result.dataUrl, result.orderId,
            StatisticsType.One_Test);
      } else {
        showToast(result.message);
      }
    }
  };

  private ResultListener<OneTestListResponse> listListener = new ResultListener<OneTestListResponse>() {
    @Override
    public void onResult(final boolean success, final OneTestListResponse response) {
      if (success && response.isSuccess()) {
        pageIndex = response.pageNumber;
        if (pageIndex == 1) {
          adapter.replaceItems(response.list);
          refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
        } else {
          adapter.appendItems(response.list);
          refreshView.resetFooter();
        }

        // Example: with totalCount 30, pages 1 and 2 giving 20 rows keep pull-up on. A third page
        // that brings the adapter to 30 turns it off.
        if (adapter.getCount() >= response.totalCount) {
          refreshView.setPullUp(false);
        } else {
          refreshView.setPullUp(true);
        }
        // The header indicator is reset after every successful reply, including appended pages.
        refreshView.resetHeader();
      } else {
        if (1 == response.pageNumber) {
          refreshView.resetHeader();
        } else {
          refreshView.resetFooter();
        }
        showToast(response.message);
      }
      // Runs after both branches. A failed first search over an empty list still shows the tip,
      // and any rows hide it.
      if (adapter.getCount() == 0) {
        emptyTipView.setVisibility(View.VISIBLE);
      } else {
        emptyTipView.setVisibility(View.GONE);
      }

    }
  };

}
