/*
 * Shows a paged list of comments for one item, identified by an id and a statistics type, and lets
 * the user post a new comment. Pull-down reloads page 1 and pull-up loads the next page, and
 * listCallback either replaces or appends the rows depending on the page number returned. Each
 * successful post is added to a list kept for the whole session and returned to the caller through
 * the activity result. The static helpers share one request code and two extra keys, so callers
 * should start the screen with start and read the outcome with isResultOk, hasResult and
 * getResultData.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.ListBaseAdapter;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.NetworkUtils;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.GetEvaluationListRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SaveCommentRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.InfoAndCourseCommentBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import glong.util.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class InfoAndCourseEvaluationListActivity extends BaseActivity implements PullToRefreshView.FooterRefreshListener,
    PullToRefreshView.HeaderRefreshListener {

  private PullToRefreshView refreshView;
  private CommentAdapter commentAdapter;

  private long id;
  private AppCache.StatisticsType evaluationType;
  /**
   * Last page number the server returned; the next pull-up asks for this plus one.
   */
  private int pageIndex;
  private EditText commentInput;
  private InputMethodManager inputManager;
  /**
   * Comments posted during this session, created lazily on the first successful post.
   */
  private ArrayList<EvaluationItem> resultList;

  private JsonRequest.ResultListener<GetEvaluationListRequest.EvaluationListResponse> listCallback =
      new JsonRequest.ResultListener<GetEvaluationListRequest.EvaluationListResponse>() {
    @Override
    public void onResult(boolean isSuccess, GetEvaluationListRequest.EvaluationListResponse response) {
      if (isSuccess && response.isSuccess()) {
        // The page number comes from the response, so page 1 replaces the rows and resets the
        // header, while any later page appends and resets the footer.
        pageIndex = response.pageNumber;
        if (pageIndex == 1) {
          commentAdapter.replaceItems(response.comments);
          refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
        } else {
          commentAdapter.appendItems(response.comments);
          refreshView.resetFooter();
        }
        // Pull-up is turned off once the rows cover the server's total, e.g. 25 of 25 loaded, and
        // turned back on otherwise.
        if (commentAdapter.getCount() >= response.totalNum) {
          refreshView.setPullUp(false);
        } else {
          refreshView.setPullUp(true);
        }
        if (commentAdapter.getCount() > 0) {
          commentInput.setHint("我来说两句...");
        } else {
          commentInput.setHint("我来抢沙发");
        }

      } else {
        // On failure the request is told apart only by the page number in the response, to release
        // the header or the footer that started it.
        if (response.pageNumber == 1) {
          refreshView.resetHeader();
        } else {
          refreshView.resetFooter();
        }
        showToast(response.message);
      }
    }
  };

  /**
   * The type is sent by its enum name and read back with valueOf in initViews; request code 347 is
   * the one isResultOk checks.
   */
  public static void start(BaseActivity activity, long id, AppCache.StatisticsType evaluationType) {
    Intent intent = new Intent(activity, InfoAndCourseEvaluationListActivity.class);
    intent.putExtra("id", id);
    intent.putExtra("type", evaluationType.name());
    activity.startActivityForResult(intent, 347);
  }

  public static boolean isResultOk(int requestCode, int resultCode) {
    return Activity.RESULT_OK == resultCode && 347 == requestCode;
  }

  public static boolean hasResult(Intent intent) {
    return intent.getBooleanExtra("InfoAndCourseEvaluationListActivity_result", false);
  }

  /**
   * Returns null unless the result flag is set; otherwise it returns the list stored by
   * submitCallback.
   */
  public static ArrayList<EvaluationItem> getResultData(Intent intent) {
    return hasResult(intent) ?
        (ArrayList<EvaluationItem>) intent.getSerializableExtra("InfoAndCourseEvaluationListActivity_data") : null;
  }

  @Override
  protected void initViews() {
    setContentView(R.layout.activity_info_and_course_evaluation_list);

    // A missing id falls back to -10001, and a missing or unknown type makes valueOf throw.
    id = getIntent().getLongExtra("id", -10001);
    evaluationType = AppCache.StatisticsType.valueOf(getIntent().getStringExtra("type"));

    inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

  }

  @Override
  protected void bindListeners() {
    AppTitle appTitle = (AppTitle) ViewUtils.findView(this, R.id.mAppTitle);
    appTitle.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
      @Override
      public void onLeftClick() {
        onBackPressed();
      }
    });
    refreshView = (PullToRefreshView) ViewUtils.findView(this, R.id.ptrv_container);
    ListView listView = (ListView) ViewUtils.findView(this, R.id.lv_list);
    listView.setEmptyView(ViewUtils.findView(this, R.id.ll_empty));
    listView.setAdapter(commentAdapter = new CommentAdapter());
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The keyboard is hidden only when a finger starts scrolling, not during a fling.
        if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
          inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
      }
    });

    commentInput = (EditText) ViewUtils.findView(this, R.id.et_comment);

    refreshView.setOnHeaderRefreshListener(this);
    refreshView.setOnFooterRefreshListener(this);

    // The send button is handled by the bt_evaluation_send case in onClickEvent.
    ViewUtils.findViewBindActivity(this, R.id.bt_evaluation_send);
    appTitle.requestFocusFromTouch();
  }

  @Override
  public void onHeaderRefresh(PullToRefreshView view) {
    // Every header refresh restarts from page 1, so listCallback takes the replace path.
    sendRequest(new GetEvaluationListRequest(id, 1, evaluationType).setCallback(listCallback), false, null, true);
  }

  @Override
  public void onFooterRefresh(PullToRefreshView view) {
    sendRequest(new GetEvaluationListRequest(id, pageIndex + 1, evaluationType).setCallback(listCallback), false, null,
        true);
  }

  @Override
  protected void initData() {
    // The screen opens in the header-refresh state, so the first load uses the same path as a
    // pull-down.
    refreshView.headerRefreshing();
  }

  private class CommentAdapter extends ListBaseAdapter<InfoAndCourseCommentBean> {

    public CommentAdapter() {
      super(InfoAndCourseEvaluationListActivity.this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      CommentViewHolder holder;
      if (null == convertView) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluation_info_course, parent, false);
        holder = new CommentViewHolder();
        convertView.setTag(holder);

        holder.logo = (ImageView) ViewUtils.findView(convertView, R.id.iv_itemEvaluation_logo);
        holder.name = (TextView) ViewUtils.findView(convertView, R.id.tv_itemEvaluation_name);
        holder.time = (TextView) ViewUtils.findView(convertView, R.id.tv_itemEvaluation_time);
        holder.content = (TextView) ViewUtils.findView(convertView, R.id.tv_itemEvaluation_content);
      } else {
        holder = (CommentViewHolder) convertView.getTag();
      }

      InfoAndCourseCommentBean item = (InfoAndCourseCommentBean) getItem(position);

      ImageLoaderManager loaderManager = ImageLoaderManager.getInstance(context);
      loaderManager.getImageLoader().displayImage(item.logo, holder.logo, loaderManager.getTintOptions());

      holder.content.setText(item.content);
      holder.name.setText(item.name);
      holder.time.setText(DateUtils2.formatTimeAgo(item.createTime));

      return convertView;
    }
  }

  private class CommentViewHolder {
    ImageView logo;
    TextView name;
    TextView time;
    TextView content;
  }

  @Override
  protected void onClickEvent(View v) {
    switch (v.getId()) {
      case R.id.bt_evaluation_send:
        // Checks run in order: empty text, more than 100 characters after trimming, then network;
        // only when all pass is the keyboard hidden and the request sent.
        final String content = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
          ToastUtil.showText(this, "请填写评价内容");
        } else if (content.length() > 100) {
          ToastUtil.showText(this, "字数超过限制");
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
          ToastUtil.showText(this, "当前网络不可用");
        } else {
          inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // The input is cleared before the request is sent, so a failed save leaves the typed
              // text lost.
              commentInput.setText("");
              sendRequest(new SaveCommentRequest(database.getUserId(), id, content,
                  evaluationType).setCallback(submitCallback));
            }
          });

        }
        break;
      default:
        break;
    }
  }

  private JsonRequest.ResultListener<SaveCommentRequest.CommentResponse> submitCallback =
      new JsonRequest.ResultListener<SaveCommentRequest.CommentResponse>() {

        @Override
        public void onResult(boolean isSuccess, SaveCommentRequest.CommentResponse response) {
          dismissLoading();
          if (isSuccess && response.isSuccess()) {
            Intent intent = new Intent();
            intent.putExtra("InfoAndCourseEvaluationListActivity_result", true);
            if (null == resultList) {
              resultList = new ArrayList<InfoAndCourseEvaluationListActivity.EvaluationItem>();
            }
            // Each success adds to the same list and calls setResult again, so the caller receives
            // every comment posted in this session, not just the last.
            resultList.add(new EvaluationItem(response.comment));
            intent.putExtra("InfoAndCourseEvaluationListActivity_data", resultList);
            setResult(Activity.RESULT_OK, intent);

            // The value of limited chooses the follow-up: 0 shows the hint and reloads from page 1
            // so the new comment appears, 1 only shows the hint, and any other value does neither.
            switch (response.limited) {
              case 0:
                showToast(response.hint);
                refreshView.headerRefreshing();
                break;
              case 1:
                showToast(response.hint);
                break;
              default:
                break;
            }
          } else {
            showToast(response.message);
          }
        }
      };

  /**
   * Carries a posted comment back to the caller, with the time taken on this device when the save
   * response arrived.
   */
  public static class EvaluationItem implements Serializable {
    public String content;
    public long createTime;

    public EvaluationItem(String content) {
      super();
      createTime = System.currentTimeMillis();
      this.content = content;
    }
  }
}
