/*
 * Shows one catalog's courses in pages: pulling down reloads page 1 and pulling up loads the next
 * page. newInstance puts the catalog id into the arguments, and initView reads it back. Both
 * refresh handlers send a course-list request to one shared callback. On success, the page number
 * in the reply decides whether the rows are replaced or added to. The callback then compares the
 * loaded count with the server's total to turn pulling up on or off. A tap first checks the
 * network, then opens either a web page or a native video player, depending on the course's URL
 * type.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.OneWebActivity;
import com.valtatia.ylxl.enterprise.customer.activity.WeiCourseVideoNativeActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.WeiCourseAdapter2;
import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseListDataBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.ResultListener;
import com.valtatia.ylxl.enterprise.customer.net.request2.CourseListRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CourseListRequest.CourseListParser;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.NetworkUtils;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

/**
 * 心晴课堂
 */
public class WeiCourseFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {

    private PullToRefreshView refreshView;
    private ListView listView;
    private WeiCourseAdapter2 courseAdapter;
    /**
     * Filled from the arguments in initView and sent with every page request.
     */
    private long catalogId;
    /**
     * The last page number the server confirmed. It stays 0 until the first successful reply, and
     * a footer request asks for the page after it.
     */
    private int currentPage;

    public static WeiCourseFragment newInstance(long catalogId, String catalogName) {
        WeiCourseFragment fragment = new WeiCourseFragment();
        Bundle args = new Bundle();
        args.putLong("catalogId", catalogId);
        args.putString("catalogName", catalogName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_weicourse, container, false);
        refreshView = (PullToRefreshView) contentView.findViewById(R.id.mptrv);
        listView = (ListView) contentView.findViewById(R.id.mlistview);
        listView.setEmptyView(contentView.findViewById(R.id.iv_empty));
        return contentView;
    }

    @Override
    protected void initView(View contentView) {
        // Reads the arguments with no null check, so this fragment has to be created through
        // newInstance.
        catalogId = getArguments().getLong("catalogId");
        courseAdapter = new WeiCourseAdapter2(getActivity(), null);
        listView.setAdapter(courseAdapter);
        refreshView.setPullDown(true);
        // Pulling up starts off. The callback turns it on only after a reply shows that more
        // courses remain.
        refreshView.setPullUp(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(this);
        // Puts the list into its header-refreshing state when the screen opens.
        refreshView.headerRefreshing();
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pulling down always asks for page 1, whatever currentPage holds.
        sendRequest(new CourseListRequest(database.getUserId(), catalogId, 1).setCallback(courseCallback),
                false, null, true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        sendRequest(new CourseListRequest(database.getUserId(), catalogId, currentPage + 1).setCallback(courseCallback),
                false, null, true);
    }

    private ResultListener<CourseListParser> courseCallback = new ResultListener<CourseListParser>() {
        @Override
        public void onResult(boolean success, CourseListParser response) {
            if (success && response.isSuccess()) {
                // The page comes from the reply, not from the request. That number, not the
                // gesture, decides between replacing and adding.
                currentPage = response.pageNumber;
                // Page 1 replaces all rows and stamps the header with the current time. Any later
                // page is added to the end and resets the footer.
                if (currentPage == 1) {
                    courseAdapter.replaceItems(response.courses);
                    refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
                } else {
                    courseAdapter.appendItems(response.courses);
                    refreshView.resetFooter();
                }
                // Pulling up stays on while fewer courses are loaded than the total. For example,
                // 20 loaded of 25 keeps it on, and 25 of 25 turns it off.
                if (courseAdapter.getCount() >= response.totalNum) {
                    refreshView.setPullUp(false);
                } else {
                    refreshView.setPullUp(true);
                }
            } else {
                // On failure the page the reply was asked for picks which indicator to reset.
                if (response.pageNumber == 1) {
                    refreshView.resetHeader();
                } else {
                    refreshView.resetFooter();
                }
                // If nothing has loaded at all, the failed reply hides the list view itself.
                if (courseAdapter.getCount() == 0) {
                    listView.setVisibility(View.GONE);
                }
                ToastUtil.showOnUiThread(response.message);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The network is checked before any course screen opens. Without it, only a toast is
        // shown.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) { //联网失败
            ToastUtil.showText(getActivity(), "当前网络不可用");
        } else {
            WeiCourseListDataBean data = courseAdapter.getItem(position);
            AnalyticsEvents.trackWeiCourseClick(getActivity(), data.name);
            // A urlType of 2 opens the course URL in the web screen with the college statistics
            // type. Any other value opens the native video screen by course id.
            if(2 == data.urlType){
                OneWebActivity.start(getBaseActivity(), (long) data.id, data.yxlCourseUrl, null, AppCache.StatisticsType.One_College);
            }else{
                WeiCourseVideoNativeActivity.launch(getActivity(), data.id);
            }
        }
    }
}
