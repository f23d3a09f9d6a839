/*
 * Shows a paged list of articles for one catalog, with a banner header above it and
 * pull-to-refresh. Pulling the header requests page 1; pulling the footer requests the page after
 * currentPage. Both use listCallback, which replaces or appends items depending on the page number
 * in the response. It enables pull-up only while fewer items are loaded than the total. If the
 * first page fails while the list is empty, any data returned is shown and a tap-to-refresh footer
 * button is added. Tapping the banner or an item opens a detail web page.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.MyXinLiDayWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.InfoListAdapter;
import com.valtatia.ylxl.enterprise.customer.net.bean.InfoListDataBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.InformationRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

public class XinLiDayLiFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {
    private InfoListAdapter adapter;
    private long catalogId;
    private String catalogName;
    /**
     * Holds the page number the server last returned, not the one requested.
     */
    private int currentPage = 1;    //默认当前页为第 1 页
    private View footerView;
    private ListView listView;
    private PullToRefreshView refreshView;
    private TextView bannerTitle;
    private ImageView bannerImage;

    /**
     * initView reads these arguments back, and falls back to a default catalogId if it is missing.
     */
    public static XinLiDayLiFragment newInstance(long catalogId, String catalogName) {
        XinLiDayLiFragment fragment = new XinLiDayLiFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("catalogId", catalogId);
        bundle.putString("catalogName", catalogName);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xinlidayli, container, false);
        refreshView = (PullToRefreshView) view.findViewById(R.id.prtv);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setEmptyView(view.findViewById(R.id.v_empty));

        View head = inflater.inflate(R.layout.item_zx_banner, null, false);
        bannerImage = (ImageView)head.findViewById(R.id.zxbanner_img);
        bannerTitle = (TextView) head.findViewById(R.id.zxbanner_title);
        // The header takes list position 0, so item positions are offset by one (see onItemClick).
        // It is added here, before initView calls setAdapter.
        listView.addHeaderView(head);
        return view;
    }

    @Override
    protected void initView(View view) {
        catalogId = getArguments().getLong("catalogId", -10001L);
        catalogName = getArguments().getString("catalogName");
        adapter = new InfoListAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        // Pull-up starts disabled; listCallback turns it on once it knows the total count.
        refreshView.setPullDown(true);
        refreshView.setPullUp(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Starts the first load by putting the view into header-refresh state.
        refreshView.headerRefreshing();
        listView.setOnItemClickListener(this);
    }

    // handle request result
    private JsonRequest.ResultListener<InformationRequest.InformationResponse> listCallback = new JsonRequest.ResultListener<InformationRequest.InformationResponse>() {
        @Override
        public void onResult(boolean succeed, InformationRequest.InformationResponse result) {
            if (succeed && result.isSuccess()) {

                // currentPage is taken from the response, so the next footer pull asks for pageNum
                // + 1.
                currentPage = result.pageNum;
                // Page 1 replaces the banner and items, and removes any refresh footer left over
                // from an earlier failure.
                if (currentPage == 1) {
                    bindBanner(result.infoList.banners);
                    adapter.replaceItems(result.infoList.informations);
                    refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
                    if (footerView != null) {
                        listView.removeFooterView(footerView);
                    }
                } else {
                    adapter.appendItems(result.infoList.informations);
                    refreshView.resetFooter();
                }
                // Example: 20 loaded of 45 total keeps pull-up on; once all 45 are loaded it turns
                // off.
                refreshView.setPullUp(adapter.getCount() < result.infoList.totalCount);
            } else {
                ToastUtil.showText(getActivity(), result.message);
                if (1 == result.pageNum) {
                    if (null != result.infoList) {
                        // Fallback data is shown only while nothing is displayed, so a failed
                        // refresh never clears existing items.
                        if(0 == adapter.getCount()){
                            bindBanner(result.infoList.banners);
                            adapter.replaceItems(result.infoList.informations);
                            addRefreshFooter();
                            if (footerView != null) {
                                listView.addFooterView(footerView);
                            }
                            refreshView.setPullUp(false);
                        }
                    }
                    refreshView.resetHeader();
                } else {
                    // A later page failing only resets the footer. currentPage is unchanged, so
                    // the next pull retries the same page.
                    refreshView.resetFooter();
                }
            }
        }
    };

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        sendRequest(new InformationRequest(database.getUserId(), catalogId, currentPage + 1).setCallback(listCallback), false, null, true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        sendRequest(new InformationRequest(database.getUserId(), catalogId, 1).setCallback(listCallback), false, null, true);
    }

    private void addRefreshFooter() {
        // Built once and reused. The isFragmentInvalid check guards the use of context and
        // resources below.
        if (footerView == null && !isFragmentInvalid()) {    //将"点击刷新"以footerView 的形式添加到列表底部
            Button bt = new Button(getContext());
            bt.setText("点击刷新，查看更多内容");
            bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp16));
            bt.setTextColor(0xFF5CD943);
            bt.setBackgroundResource(R.drawable.shape_bg_load_more_bt);
            footerView = bt;
            bt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Retrying from the button goes through header refresh, which reloads page 1.
                    refreshView.headerRefreshing();
                }
            });
        }
    }

    /**
     * A null banner hides both header views. A non-null banner always shows the image, and shows
     * the title only when brief is non-empty.
     */
    private void bindBanner(final InfoListDataBean.Banners banner){
        if(null != banner){
            if(TextUtils.isEmpty(banner.brief)){
                bannerTitle.setVisibility(View.GONE);
            }else{
                bannerTitle.setVisibility(View.VISIBLE);
            }
            bannerTitle.setText(banner.brief);
            bannerImage.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance(getActivity()).getImageLoader().displayImage(banner.picUrl, bannerImage);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(banner.infoId, banner.isCollect, banner.url, banner.infoType);
                }
            });
        }else{
            bannerTitle.setVisibility(View.GONE);
            bannerImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the banner header. Example: tapping position 3 opens adapter item 2.
        if(0 != position){
            final InfoListDataBean.Informations info = adapter.getItem(position - 1);
            openDetail(info.id, info.isCollect, info.url, info.infoType);
            AnalyticsEvents.trackDailyArticleSelect(getActivity(), catalogName, info.name);
        }
    }

    private void openDetail(long infoId, Boolean isCollect, String url, int infoType){
        AppCache.StatisticsType type = AppCache.StatisticsType.Info;
        // infoType 2 selects One_Info; any other value keeps Info.
        if(2 == infoType){
            type = AppCache.StatisticsType.One_Info;
        }

        MyXinLiDayWebViewActivity.start(getContext(), infoId, type, isCollect, url);
    }
}
