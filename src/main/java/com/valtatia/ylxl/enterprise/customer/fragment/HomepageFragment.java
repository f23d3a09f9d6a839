/*
 * Shows the home tab as a pull-to-refresh list whose first row is a header built from the data's
 * banner and pres fields, followed by mixed article, course and quiz rows. initView sets up the
 * title bar and calls onRefresh, which sends a MainDataRequest. homepageDataCallback saves the raw
 * response per user on success, or re-parses the saved text on failure, and hands the parsed bean
 * to the adapter. HomepageAdapter and ItemViewHolder both read adapter.data, and list rows are
 * shifted by one to leave room for the header. An EventBus listener, registered in
 * createContentView and unregistered in onDestroyView, turns on the title's point marker for admin
 * users.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.activity.DataCenterActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyXinLiDayWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.OneWebActivity;
import com.valtatia.ylxl.enterprise.customer.activity.WeiCourseVideoNativeActivity;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.db.CacheDao;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.db.common.StringData;
import com.valtatia.ylxl.enterprise.customer.entity.CmeList;
import com.valtatia.ylxl.enterprise.customer.helper.HomepageHeaderHelper;
import com.valtatia.ylxl.enterprise.customer.net.bean.HomepageDataBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.QuWeiScaleBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseListDataBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.MainDataRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.DisplayUtils;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.TextHelper;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.event.EventBus;
import glong.ui.DividerItemDecoration;
import glong.util.ViewUtils;

public class HomepageFragment extends BaseFragment implements OnRefreshListener, HomepageHeaderHelper.HeaderListener,
    AppTitle.OnRightClickListener {
  private AppTitle title;
  private SwipeToLoadLayout swipeLayout;
  private HomepageAdapter adapter;
  /**
   * Read from the login user in initView before the first onRefresh and passed to every
   * MainDataRequest.
   */
  private int enterpriseId;

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_homepage, container, false);
    swipeLayout = ViewUtils.findView(contentView, R.id.swipeToLoadLayout);
    RecyclerView recyclerView = ViewUtils.findView(contentView, R.id.swipe_target);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // The divider height is 10 dp converted to pixels for the current screen density.
    recyclerView.addItemDecoration(new DividerItemDecoration(DisplayUtils.dipToPx(getContext(), 10f), 0));
    swipeLayout.setOnRefreshListener(this);
    recyclerView.setAdapter(adapter = new HomepageAdapter());
    // Only pull-down refresh is used; the whole list comes back in one response, so there is no
    // paging.
    swipeLayout.setLoadMoreEnabled(false);
    // Registered together with the view and unregistered in onDestroyView, because the listener
    // writes to title, which belongs to this view.
    EventBus.getInstance().register("DATA_CENTER_UNREAD_MESSAGE", unreadMessageListener);
    return contentView;
  }

  @Override
  public void onDestroyView() {
    EventBus.getInstance().unregister("DATA_CENTER_UNREAD_MESSAGE", unreadMessageListener);
    super.onDestroyView();
  }

  @Override
  protected void initView(View convertView) {
    title = convertView.findViewById(R.id.appTitle_homepage);
    // Must be set before onRefresh at the end of this method, since the request is built from it.
    enterpriseId = database.getLoginUser().enterpriseId;

    LoginBean loginUser = database.getLoginUser();
    // Only admin users get the right-hand title entry that opens DataCenterActivity through
    // onRightClick; for everyone else it is hidden.
    if (loginUser.isAdminister()) {
      title.setTitleTextRightAndVisible("数据中心", true);
      title.setOnTitleRightClickListener(this);

      if (UserDatabase.getInstance().hasUnreadBriefReports()) {
        title.setTitlePointVisible(true);
      } else {
        title.setTitlePointVisible(false);
      }

      if (AppPreferences.getInstance().isDataCenterUnread()) {
        title.setTitlePointVisible(true);
      } else {
        title.setTitlePointVisible(false);
      }
    } else {
      title.setTitleTextRightVisible(false);
    }

    String alias = loginUser.alias;
    if (!TextHelper.isBlank(alias)) {
      title.setTitleVersonName(alias);
    }
    String appName = loginUser.appName;
    if (!TextUtils.isEmpty(appName)) {
      title.setTitleContent(appName);
    }

    // Loads data as soon as the view is ready; later loads come from the swipe gesture calling
    // onRefresh again.
    onRefresh();
  }

  @Override
  public void onResume() {
    super.onResume();
    // 埋点: 统计 在首页总体看了几次
    AnalyticsEvents.trackMainTabClick(getActivity());
  }

  @Override
  public void onRightClick() {
    AnalyticsEvents.trackDataCenterClick(getActivity());
    startActivity(new Intent(getActivity(), DataCenterActivity.class));
  }

  private JsonRequest.ResultListener<MainDataRequest.MainDataParser> homepageDataCallback =
      new JsonRequest.ResultListener<MainDataRequest.MainDataParser>() {
    @Override
    public void onResult(boolean succeed, MainDataRequest.MainDataParser parser) {
      // Stops the refresh spinner whatever the outcome, before either branch runs.
      swipeLayout.setRefreshing(false);
      // The branch depends on the parsed isSuccess result, not on the succeed flag.
      if (parser.isSuccess()) {
        // 更新缓存
        CacheDao.getInstance().saveStringData(
            new StringData("HomepageData_" + database.getUserId(), parser.responseText,
                Long.valueOf(System.currentTimeMillis()), null));
        adapter.data = parser.homepageData;
        adapter.notifyDataSetChanged();
      } else {
        // 加载缓存, 并提示失败
        StringData cachedData = CacheDao.getInstance().loadStringData("HomepageData_" + database.getUserId());
        // Without a non-empty cached copy the list keeps whatever it last showed; the failure
        // toast below is shown either way.
        if (cachedData != null && !TextUtils.isEmpty(cachedData.getValue())) {
          // Re-parsing the cached text fills parser.homepageData the same way a live response
          // does, so the adapter code is shared.
          parser.parseBody(cachedData.getValue());
          adapter.data = parser.homepageData;
          adapter.notifyDataSetChanged();
        }
        ToastUtil.showOnUiThread(parser.message);
      }
    }
  };

  @Override
  public void onRefresh() {
    int loginUserId = database.getUserId();
    // When no one is logged in, the host activity is closed and no request is sent.
    if (!database.isLoggedIn()) {
      getActivity().finish();
      return;
    }
    sendRequest(new MainDataRequest(loginUserId, enterpriseId).setCallback(homepageDataCallback),
        false, null, false);
  }

  private EventBus.EventListener unreadMessageListener = new EventBus.EventListener() {
    @Override
    public void onEvent(String event, Object... params) {
      // Admins get the unread marker turned on; for other users the right title entry is hidden
      // instead.
      if (database.getLoginUser().isAdminister()) {
        title.setTitlePointVisible(true);
      } else {
        title.setTitleTextRightVisible(false);
      }
    }
  };

  @Override
  public void onDataChanged() {
    // Called through HomepageHeaderHelper.HeaderListener; it rebinds every row, the header
    // included.
    adapter.notifyDataSetChanged();
  }

  /**
   * Position 0 is always the header; positions 1 to n show data.listData entries 0 to n-1.
   */
  private class HomepageAdapter extends RecyclerView.Adapter {
    private HomepageDataBean data;

    @Override
    public int getItemViewType(int position) {
      // For example, position 0 gives type 0 (header) and positions 1 or 7 give type 1 (list
      // item).
      return 0 == position ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder viewHolder;
      if (0 == viewType) {
        // The header's ViewHolder is the HomepageHeaderHelper itself, and this fragment is set as
        // its listener.
        HomepageHeaderHelper headerHelper =
            new HomepageHeaderHelper((BaseActivity) getActivity(), parent);
        headerHelper.setListener(HomepageFragment.this);
        viewHolder = headerHelper;
      } else {
        View listItemView = LayoutInflater.from(getContext()).inflate(R.layout.main_list_item, parent, false);
        viewHolder = new ItemViewHolder(listItemView);
      }
      return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      // While data is still null the header is not bound, so it keeps its inflated state until the
      // first load.
      if (holder instanceof HomepageHeaderHelper && null != data) {
        HomepageHeaderHelper headerHelper = (HomepageHeaderHelper) holder;
        headerHelper.setData(data.banner, data.pres);
      } else if (holder instanceof ItemViewHolder) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Shifts past the header: adapter position 3 reads listData index 2.
        Object item = data.listData.get(position - 1);
        ImageLoaderManager imageLoaderManager;
        if (item instanceof CmeList) {
          CmeList listItem = (CmeList) item;
          imageLoaderManager = ImageLoaderManager.getInstance(getActivity());
          imageLoaderManager.getImageLoader().displayImage(listItem.getPicUrl(), itemViewHolder.pictureView,
              imageLoaderManager.getQuweiLoadingOptions());
          itemViewHolder.briefText.setText(listItem.getBrief());
          itemViewHolder.catalogText.setText(listItem.getCatalogName());
          itemViewHolder.tagIcon.setImageResource(R.drawable.ic_read_info_small);
          itemViewHolder.tagText.setText("好文阅读");
          StringBuilder stringBuilder = new StringBuilder();
          // Tags are joined with two spaces and the trailing gap is trimmed, so ["a","b"] becomes
          // "a  b  " and then "a  b".
          for (String tag : listItem.getTags()) {
            stringBuilder.append(tag).append("  ");
          }
          itemViewHolder.tagRightBottomText.setText(stringBuilder.toString().trim());
        } else if (item instanceof WeiCourseListDataBean) {
          WeiCourseListDataBean lessonItem = (WeiCourseListDataBean) item;
          imageLoaderManager = ImageLoaderManager.getInstance(getContext());
          imageLoaderManager.getImageLoader().displayImage(lessonItem.imgPath, itemViewHolder.pictureView,
              imageLoaderManager.getDocOptions());
          itemViewHolder.briefText.setText(lessonItem.name);
          itemViewHolder.catalogText.setText("主讲人:  " + lessonItem.speaker);
          itemViewHolder.tagIcon.setImageResource(R.drawable.ic_watch_course_small);
          itemViewHolder.tagText.setText("心晴课堂");
          StringBuilder stringBuilder = new StringBuilder();
          for (String tag : lessonItem.tags) {
            stringBuilder.append(tag).append("  ");
          }
          itemViewHolder.tagRightBottomText.setText(stringBuilder.toString().trim());
        } else if (item instanceof QuWeiScaleBean.Inters) {
          QuWeiScaleBean.Inters questionItem = (QuWeiScaleBean.Inters) item;
          imageLoaderManager = ImageLoaderManager.getInstance(getActivity());
          imageLoaderManager.getImageLoader().displayImage(questionItem.picPath, itemViewHolder.pictureView,
              imageLoaderManager.getQuweiLoadingOptions());
          itemViewHolder.briefText.setText(questionItem.name);
          itemViewHolder.catalogText.setText(questionItem.cataName);
          itemViewHolder.tagIcon.setImageResource(R.drawable.ic_q_play_small);
          itemViewHolder.tagText.setText("趣味测试");
          itemViewHolder.tagRightBottomText.setText(DateUtils2.dateFormat.format(Long.valueOf(questionItem.createTime)));
          itemViewHolder.tagRightBottomText.setText("");
        }
        // 没有内容时, 直接隐藏
        if (itemViewHolder.tagRightBottomText.getText().length() == 0) {
          itemViewHolder.tagRightBottomText.setVisibility(View.INVISIBLE);
        } else {
          itemViewHolder.tagRightBottomText.setVisibility(View.VISIBLE);
        }
      }
    }

    @Override
    public int getItemCount() {
      // The extra 1 is the header row: no data gives 1 row, and 5 list entries give 6 rows.
      return null == data ? 1 : cn.trinea.android.common.util.CollectionUtils.size(data.listData) + 1;
    }
  }

  /**
   * Holds the views of one main_list_item row; the whole row is clickable, and the click opens a
   * screen chosen by the item's class.
   */
  private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView pictureView;
    ImageView tagIcon;
    TextView tagText;
    TextView briefText;
    TextView catalogText;
    TextView tagRightBottomText;

    ItemViewHolder(View itemView) {
      super(itemView);
      pictureView = ViewUtils.findView(itemView, R.id.iv_onepicture);
      tagIcon = ViewUtils.findView(itemView, R.id.iv_tag);
      tagText = ViewUtils.findView(itemView, R.id.tv_tag);
      briefText = ViewUtils.findView(itemView, R.id.tv_one_brief);
      catalogText = ViewUtils.findView(itemView, R.id.tv_one_catalog);
      tagRightBottomText = ViewUtils.findView(itemView, R.id.tv_tag_rightBottom);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // Uses the same minus-one offset as onBindViewHolder to find the tapped entry in
      // adapter.data.listData.
      Object item = adapter.data.listData.get(getAdapterPosition() - 1);
      if (item instanceof CmeList) {
        CmeList listItem = (CmeList) item;
        AnalyticsEvents.trackDailyRecommendClick(getContext());
        AppCache.StatisticsType statisticsType;
        // infoType 2 is counted as One_Info; any other value is counted as Info.
        if (2 == listItem.getInfoType()) {
          statisticsType = AppCache.StatisticsType.One_Info;
        } else {
          statisticsType = AppCache.StatisticsType.Info;
        }
        MyXinLiDayWebViewActivity.start(getContext(), listItem.getId(), statisticsType,
            Boolean.valueOf(listItem.isCollect()), listItem.getUrl());
      } else if (item instanceof WeiCourseListDataBean) {
        WeiCourseListDataBean lessonItem = (WeiCourseListDataBean) item;
        AnalyticsEvents.trackMainDailyWeicourseClick(getContext());
        // urlType 2 opens yxlCourseUrl in OneWebActivity; any other value opens the native video
        // screen by id.
        if (2 == lessonItem.urlType) {
          OneWebActivity.start(getBaseActivity(), Long.valueOf(lessonItem.id), lessonItem.yxlCourseUrl, null,
              AppCache.StatisticsType.One_College);
        } else {
          WeiCourseVideoNativeActivity.launch(getContext(), lessonItem.id);
        }
      } else if (item instanceof QuWeiScaleBean.Inters) {
        QuWeiScaleBean.Inters questionItem = (QuWeiScaleBean.Inters) item;
        // Quiz items open their webUrl in the general web view with the other options left empty.
        MyWebViewActivity.start(getContext(), questionItem.webUrl, null, true, null, null, null, 0,
            false, null);
      }
    }
  }
}
