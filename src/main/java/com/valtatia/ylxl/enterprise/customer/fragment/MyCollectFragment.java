/*
 * Lists the user's saved items of one category, given by a StatisticsType, with pull-down refresh
 * and pull-up paging. newInstance puts the type both in a field and in the arguments, and onCreate
 * reads it back from the arguments when the field is empty. initView picks a list adapter for the
 * type, and onResume starts a header refresh. Header refresh requests page 1 and footer refresh
 * requests page+1; dataCallback passes results to onDataLoaded, which replaces or appends items
 * and enables pull-up only while fewer than totalCount items are shown. Item clicks open a screen
 * chosen by the same type.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ListenHeartPlayActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyXinLiDayWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.WeiCourseVideoNativeActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ZhuanYeScaleBriefActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.InfoListAdapter;
import com.valtatia.ylxl.enterprise.customer.adapter.ListBaseAdapter;
import com.valtatia.ylxl.enterprise.customer.adapter.SongListAdapter;
import com.valtatia.ylxl.enterprise.customer.adapter.WeiCourseAdapter2;
import com.valtatia.ylxl.enterprise.customer.adapter.ZhuanYeCePingAdapter;
import com.valtatia.ylxl.enterprise.customer.entity.SongEntity;
import com.valtatia.ylxl.enterprise.customer.net.bean.InfoListDataBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseListDataBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.ZhuanYeCePingBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CollectListRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache.StatisticsType;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectFragment extends BaseFragment implements AdapterView.OnItemClickListener,
    PullToRefreshView.FooterRefreshListener,
    PullToRefreshView.HeaderRefreshListener {
  private StatisticsType collectType;
  private PullToRefreshView refreshView;
  private ListBaseAdapter adapter;
  /**
   * The last page loaded, counted from 1; it is updated from the server's pageNum, and the footer
   * request asks for one more.
   */
  private int page = 1;

  public static MyCollectFragment newInstance(StatisticsType collectType) {
    MyCollectFragment fragment = new MyCollectFragment();
    fragment.collectType = collectType;
    Bundle args = new Bundle();
    // The arguments Bundle survives fragment recreation, unlike the collectType field.
    args.putSerializable("collectType", collectType);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The field is set only on the instance built by newInstance; a recreated fragment has to read
    // it from the arguments.
    if (collectType == null && getArguments() != null) {
      collectType = (StatisticsType) getArguments().getSerializable("collectType");
    }
  }

  @Override
  protected View createContentView(@NonNull LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_my_collect, container, false);
  }

  @Override
  protected void initView(View convertView) {
    refreshView = convertView.findViewById(R.id.ptrv_my_collect);
    ListView listView = convertView.findViewById(R.id.lv_my_collect);
    listView.setEmptyView(convertView.findViewById(R.id.iv_empty));
    // Each adapter starts with null data; items arrive later through replaceItems or appendItems
    // in onDataLoaded.
    switch (collectType) {
      case ProfessionalAssessment: // 专业测评
        adapter = new ZhuanYeCePingAdapter(getContext(), null);
        break;
      case Info: // 好文阅读
        adapter = new InfoListAdapter(getContext(), null);
        break;
      case LightMusic: // 心灵FM
        adapter = new SongListAdapter(getContext(), null);
        break;
      case WeiCourseVideo: // 微课堂
        adapter = new WeiCourseAdapter2(getContext(), null);
        break;
    }
    listView.setAdapter(adapter);
    refreshView.setPullDown(true);
    // Pull-up stays off until onDataLoaded finds that more items remain.
    refreshView.setPullUp(false);
    refreshView.setOnFooterRefreshListener(this);
    refreshView.setOnHeaderRefreshListener(this);
    listView.setOnItemClickListener(this);
  }

  private JsonRequest.ResultListener<CollectListRequest.CollectListResponse> dataCallback =
      new JsonRequest.ResultListener<CollectListRequest.CollectListResponse>() {
        @Override
        public void onResult(boolean succeed, CollectListRequest.CollectListResponse response) {
          // A load counts as successful only when the transport succeeded and the response reports
          // success.
          if (succeed && response.isSuccess()) {
            onDataLoaded(response.list, response.pageNum, response.totalCount);
          } else {
            // On failure, page is unchanged, so this closes whichever indicator is active, and the
            // next pull-up asks for the same page again.
            if (page == 1) {
              refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
            } else {
              refreshView.resetFooter();
            }
            ToastUtil.showText(getContext(), response.message);
          }
        }
      };

  @SuppressWarnings("unchecked")
  private void onDataLoaded(List list, int pageNum, int totalCount) {
    // The page number comes from the response, not from the request that was sent.
    page = pageNum;
    if (page == 1) {
      adapter.replaceItems(list);
      refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
    } else {
      adapter.appendItems(list);
      refreshView.resetFooter();
    }
    // Example: with totalCount 25, page 1 with 20 items leaves pull-up on (20 < 25); page 2 with 5
    // more reaches 25 and turns it off.
    if (adapter.getCount() >= totalCount) {
      refreshView.setPullUp(false);
    } else {
      refreshView.setPullUp(true);
    }
  }

  @Override
  public void onFooterRefresh(PullToRefreshView view) {
    // Asks for the page after the last one loaded; the callback then appends the results.
    sendRequest(new CollectListRequest(database.getUserId(), collectType, page + 1).setCallback(
        dataCallback), false, null, true);
  }

  @Override
  public void onHeaderRefresh(PullToRefreshView view) {
    // Always asks for page 1; onDataLoaded then replaces the whole list.
    sendRequest(new CollectListRequest(database.getUserId(), collectType, 1).setCallback(
        dataCallback), false, null, true);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Object item = adapter.getItem(position);
    switch (collectType) {
      case ProfessionalAssessment: // 专业测评
        // 埋点: 统计 我的收藏专业测评点击次数
        AnalyticsEvents.trackMyCollectScaleClick(getActivity());
        ZhuanYeCePingBean.ListBean zhuanyeListBean = (ZhuanYeCePingBean.ListBean) item;
        ZhuanYeScaleBriefActivity.start((BaseActivity) getActivity(),
            zhuanyeListBean.getId());
        break;
      case LightMusic: // 心灵FM
        // 埋点: 统计 我的收藏心灵FM点击次数
        AnalyticsEvents.trackMyCollectListenClick(getActivity());
        // The player gets the whole song list plus the tapped position, not just the tapped song.
        ArrayList<SongEntity> songEntitys = (ArrayList<SongEntity>)
            ((SongListAdapter) adapter).getSongs();
        Intent intent = new Intent(getActivity(), ListenHeartPlayActivity.class);
        intent.putExtra("songEntitys", songEntitys);
        intent.putExtra("POSITION", position);
        startActivity(intent);
        break;
      case Info: // 好文阅读
        // 埋点: 统计 我的收藏好文阅读点击次数
        AnalyticsEvents.trackMyCollectConsultClick(getActivity());
        InfoListDataBean.Informations mListBean = (InfoListDataBean.Informations) item;
        StatisticsType statisticsType;
        // Same rule as on the home page: infoType 2 is counted as One_Info, anything else as Info.
        if (2 == mListBean.infoType) {
          statisticsType = StatisticsType.One_Info;
        } else {
          statisticsType = StatisticsType.Info;
        }
        MyXinLiDayWebViewActivity.start(getActivity(), mListBean.id, statisticsType,
            Boolean.valueOf(mListBean.isCollect), mListBean.url);
        break;
      case WeiCourseVideo: // 微课堂
        String picUrl = ((WeiCourseListDataBean) item).deailUrl;
        long id1 = ((WeiCourseListDataBean) item).id;
        WeiCourseVideoNativeActivity.launch(getActivity(), id1);
        break;
    }
  }

  @Override
  public Object getFragmentTag() {
    // Returns the category's display name, with a fallback label for any other type.
    String title;
    switch (collectType) {
      case LightMusic:
        title = "心灵FM";
        break;
      case Info:
        title = "好文阅读";
        break;
      case ProfessionalAssessment:
        title = "专业测评";
        break;
      case WeiCourseVideo:
        title = "心晴课堂";
        break;
      default:
        title = "未知";
        break;
    }
    return title;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Every resume starts a header refresh, which reloads page 1 through onHeaderRefresh.
    refreshView.headerRefreshing();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }
}
