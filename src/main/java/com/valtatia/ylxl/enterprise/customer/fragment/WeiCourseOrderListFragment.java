/*
 * Shows the user's ordered courses in pages: pulling down reloads page 1 and pulling up loads the
 * next page. Both refresh handlers send an order-list request for the current user to one shared
 * callback. On success, that callback uses the returned page number to replace or add rows and
 * stamp the header or reset the footer. It then compares the loaded count with the server's total
 * count to turn pulling up on or off. On failure it resets the indicator that matches the page,
 * hides the list if it is still empty and shows the server message. A tap checks the network and
 * then opens the course's URL in the web screen. The nested adapter draws each order with its
 * image, name, order time, a fixed type label and the paid price.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.OneWebActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.ListBaseAdapter;
import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseListOrderDataBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.ResultListener;
import com.valtatia.ylxl.enterprise.customer.net.request2.OrderCourseListRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.OrderCourseListRequest.OrderCourseListParser;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.NetworkUtils;
import com.valtatia.ylxl.enterprise.customer.util.TextHelper;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import java.util.ArrayList;

/**
 * 我的课堂
 */
public class WeiCourseOrderListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, PullToRefreshView.FooterRefreshListener,
        PullToRefreshView.HeaderRefreshListener {

    private PullToRefreshView refreshView;
    private ListView listView;
    private OrderListAdapter adapter;
    /**
     * The last page number the server confirmed. It stays 0 until the first successful reply, so
     * the first footer request would ask for page 1.
     */
    private int currentPage;

    /**
     * Sets an empty argument bundle; this class reads no arguments.
     */
    public static WeiCourseOrderListFragment newInstance() {
        WeiCourseOrderListFragment fragment = new WeiCourseOrderListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_weicourse_order, container, false);
        refreshView = (PullToRefreshView) contentView.findViewById(R.id.mptrv);
        listView = (ListView) contentView.findViewById(R.id.mlistview);
        listView.setEmptyView(contentView.findViewById(R.id.tv_empty));
        return contentView;
    }

    @Override
    protected void initView(View contentView) {
        // The adapter starts with no data and is filled only by the callback.
        adapter = new OrderListAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        refreshView.setPullDown(true);
        // Pulling up starts off until a reply shows that more orders remain on the server.
        refreshView.setPullUp(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(this);
        // Puts the list into its header-refreshing state when the screen opens.
        refreshView.headerRefreshing();
    }


    @Override
    public Object getFragmentTag() {
        return "心晴课堂";
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pulling down always asks for page 1, so it works as a full reload.
        sendRequest(new OrderCourseListRequest(database.getUserId(), 1).setCallback(callback),
                false, null, true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Asks for the page after the last one confirmed. Two footer pulls before a reply arrives
        // would both ask for the same page.
        sendRequest(new OrderCourseListRequest(database.getUserId(), currentPage + 1).setCallback(callback),
                false, null, true);
    }

    private ResultListener<OrderCourseListParser> callback = new ResultListener<OrderCourseListParser>() {
        @Override
        public void onResult(boolean success, OrderCourseListParser response) {
            if (success && response.isSuccess()) {
                // The page is taken from the reply, not from the request. That number decides
                // between replacing and adding rows.
                currentPage = response.pageNumber;
                // Page 1 replaces all rows and stamps the header with the current time. Any later
                // page is added to the end and only resets the footer.
                if (currentPage == 1) {
                    adapter.replaceItems(response.orderCourses);
                    refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
                } else {
                    adapter.appendItems(response.orderCourses);
                    refreshView.resetFooter();
                }
                // Pulling up stays on while fewer orders are loaded than totalCount. For example,
                // 10 loaded of 30 keeps it on, and 30 of 30 turns it off.
                if (adapter.getCount() >= response.totalCount) {
                    refreshView.setPullUp(false);
                } else {
                    refreshView.setPullUp(true);
                }
            } else {
                // The page the reply was asked for picks the indicator to reset.
                if (response.pageNumber == 1) {
                    refreshView.resetHeader();
                } else {
                    refreshView.resetFooter();
                }
                // If nothing has loaded at all, the failure hides the list view itself.
                if (adapter.getCount() == 0) {
                    listView.setVisibility(View.GONE);
                }
                ToastUtil.showOnUiThread(response.message);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The network is checked before the web screen opens. Without it, only a toast is shown.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) { //联网失败
            ToastUtil.showText(getActivity(), "当前网络不可用");
        } else {
            WeiCourseListOrderDataBean listBean = adapter.getItem(position);
            AnalyticsEvents.trackWeiCourseClick(getActivity(), listBean.name);
            // Every order opens its course URL in the web screen with the college statistics type;
            // there is no native video branch here.
            OneWebActivity.start(getBaseActivity(), (long) listBean.id, listBean.yxlCourseUrl, null, AppCache.StatisticsType.One_College);
        }
    }

    /**
     * Being a static nested class, the adapter holds no reference to the fragment. It reaches
     * resources only through the context it was given.
     */
    private static class OrderListAdapter extends ListBaseAdapter<WeiCourseListOrderDataBean> {

        public OrderListAdapter(Context context, ArrayList<WeiCourseListOrderDataBean> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            OrderItemHolder orderItemHolder;

            // A row view is inflated and its holder built only when there is no recycled view. A
            // recycled view brings back its holder through the tag.
            if (convertView == null) {

                orderItemHolder = new OrderItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_weicourse_order, null);
                orderItemHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
                orderItemHolder.rightView = (TextView) convertView.findViewById(R.id.tv_right);
                orderItemHolder.briefView = (TextView) convertView.findViewById(R.id.tv_brief);
                orderItemHolder.leftView = (TextView) convertView.findViewById(R.id.tv_left);
                orderItemHolder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
                convertView.setTag(orderItemHolder);

            } else {
                orderItemHolder = (OrderItemHolder) convertView.getTag();
            }

            WeiCourseListOrderDataBean order = getItem(position);
            // The image is requested on every bind with the document display options, so a
            // recycled row never keeps an older order's picture.
            ImageLoaderManager.getInstance(context).getImageLoader().displayImage(order.img_path, orderItemHolder.imageView, ImageLoaderManager.getInstance(context).getDocOptions());
            orderItemHolder.briefView.setText(order.name);
            orderItemHolder.leftView.setText(order.orderTime);
            // The type label is the same fixed text for every order.
            orderItemHolder.typeView.setText("学院");
            // realPay is treated as cents and converted to yuan by TextHelper, then given a
            // currency sign in front and a unit after it. For example, 1990 cents is a value of
            // 19.90 yuan.
            orderItemHolder.rightView.setText("￥"+TextHelper.centsToYuan(order.realPay) + "元");

            return convertView;
        }


        /**
         * Caches the five row views found at inflation, so later binds skip findViewById.
         */
        class OrderItemHolder {
            ImageView imageView;
            TextView briefView;
            TextView leftView;
            TextView rightView;
            TextView typeView;
        }

    }
}
