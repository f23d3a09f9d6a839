/*
 * Shows the user's paged list of one-test orders with pull-to-refresh, and opens a web page for an
 * order when it is tapped. initView sets an empty adapter and starts a header refresh; a header
 * refresh requests page 1, and pulling up requests the page after the last one loaded. Both
 * requests report to orderListCallback, which replaces or appends rows based on the page number
 * the server returns. Pulling up stays enabled only while fewer rows are loaded than the server's
 * total. A tap first fetches the order's URL, and orderDetailCallback then starts OneWebActivity.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.OneWebActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.ListBaseAdapter;
import com.valtatia.ylxl.enterprise.customer.net.bean.OneTestBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.OneTestOrderListRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.OneTestUrlRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.NetworkUtils;
import com.valtatia.ylxl.enterprise.customer.util.TextHelper;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import java.util.ArrayList;

/**
 * one test 订单列表Fragment
 */
public class OneTestOrderListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshView.FooterRefreshListener,
        PullToRefreshView.HeaderRefreshListener {

    private PullToRefreshView refreshView;
    private ListView listView;
    /**
     * Holds the last page number the server confirmed. It starts at 0 and changes only on a
     * successful response, so a failed load-more asks for the same next page again.
     */
    private int pageIndex;

    private OneTestOrderAdapter adapter;

    /**
     * Attaches an empty arguments Bundle; nothing in this class reads from it.
     */
    public static OneTestOrderListFragment newInstance() {
        OneTestOrderListFragment frag = new OneTestOrderListFragment();

        Bundle args = new Bundle();
        frag.setArguments(args);

        return frag;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_test_order_list, container, false);
        refreshView = (PullToRefreshView) view.findViewById(R.id.mptrv);
        listView = (ListView) view.findViewById(R.id.mlistview);
        // While the adapter has no rows, the empty view is shown in place of the list.
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        return view;
    }

    @Override
    protected void initView(View view) {
        // The adapter starts with no items; rows arrive only through orderListCallback.
        adapter = new OneTestOrderAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        refreshView.setPullDown(true);
        // Load-more stays off until a response shows that the total is larger than the rows
        // loaded.
        refreshView.setPullUp(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(this);

        // Starts a header refresh on entry, after the listeners above are attached.
        refreshView.headerRefreshing();
    }

    @Override
    public Object getFragmentTag() {
        return "优选测评";
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header refresh always asks for page 1, whatever pageIndex holds.
        OneTestOrderListRequest request = new OneTestOrderListRequest(database.getUserId(), 1);
        sendRequest(request.setCallback(orderListCallback), false, null, true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // With pageIndex at 2 after two loaded pages, this asks for page 3.
        OneTestOrderListRequest request = new OneTestOrderListRequest(database.getUserId(), pageIndex + 1);
        sendRequest(request.setCallback(orderListCallback), false, null, true);
    }

    private JsonRequest.ResultListener<OneTestOrderListRequest.OneTestOrderListResponse> orderListCallback = new JsonRequest.ResultListener<OneTestOrderListRequest.OneTestOrderListResponse>() {
        @Override
        public void onResult(boolean isOk, OneTestOrderListRequest.OneTestOrderListResponse response) {
            if (isOk && response.isSuccess()) {
                // The page number is taken from the response rather than the request, so the
                // branch below follows what the server says it returned.
                pageIndex = response.pageNumber;
                if (pageIndex == 1) {
                    adapter.replaceItems(response.list);
                    refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
                } else {
                    adapter.appendItems(response.list);
                    refreshView.resetFooter();
                }

                // Example: with totalCount 25 and 20 rows loaded, pull-up stays on; once the next
                // page brings the count to 25, it turns off. A total of 0 with an empty list also
                // turns it off.
                if (adapter.getCount() >= response.totalCount) {
                    refreshView.setPullUp(false);
                } else {
                    refreshView.setPullUp(true);
                }
            } else {
                // Chooses using the page the failed request asked for.
                if (response.pageNumber == 1) {
                    refreshView.resetHeader();
                } else {
                    refreshView.resetFooter();
                }
                // Hides the list when a failed load leaves no rows to show.
                if (adapter.getCount() == 0) {
                    listView.setVisibility(View.GONE);
                }
                ToastUtil.showOnUiThread(response.message);
            }
        }
    };

    private JsonRequest.ResultListener<OneTestUrlRequest.OneTestUrlResponse> orderDetailCallback = new JsonRequest.ResultListener<OneTestUrlRequest.OneTestUrlResponse>() {
        @Override
        public void onResult(boolean isOk, OneTestUrlRequest.OneTestUrlResponse response) {
            // The loading state ends before branching, whether or not a URL came back.
            dismissLoading();
            if (isOk && response.isSuccess()) {
                // Opens the returned URL with the user and order ids, tagged with the One_Test
                // statistics type.
                OneWebActivity.start(getBaseActivity(), Long.valueOf(response.userId), response.dataUrl, Long.valueOf(response.orderId), AppCache.StatisticsType.One_Test);
            } else {
                showToast(response.message);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checks the network locally first, so no request is sent while the device is offline.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showText(getActivity(), "当前网络不可用");
        } else {
            OneTestBean item = adapter.getItem(position);
            // The URL lookup needs both the order id and the item's own id.
            sendRequest(new OneTestUrlRequest(item.getOrderId(), item.getId()).setCallback(orderDetailCallback));
        }
    }

    /**
     * Binds OneTestBean rows to item_onetest_order views, reusing recycled rows through the
     * ViewHolder stored in each view's tag.
     */
    private static class OneTestOrderAdapter extends ListBaseAdapter<OneTestBean> {

        public OneTestOrderAdapter(Context context, ArrayList<OneTestBean> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated only when there is no recycled view; otherwise the holder
            // saved in its tag is reused.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_onetest_order, null);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.brief = (TextView) convertView.findViewById(R.id.tv_brief);
                holder.price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.status = (CheckedTextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OneTestBean bean = getItem(position);
            ImageLoaderManager.getInstance(context).getImageLoader().displayImage(bean.getScaleImage(), holder.image,
                    ImageLoaderManager.getInstance(context).getDocOptions());
            holder.name.setText(bean.getName());
            holder.brief.setText("购买时间：" + bean.getOrderTime());
            // The price is built by turning getRealPay into a string and passing it through
            // TextHelper.centsToYuan. The result is then wrapped with the currency sign and unit.
            holder.price.setText("￥" + TextHelper.centsToYuan("" + bean.getRealPay()) + "元");

            // Status 1 shows unchecked "未测" and status 2 shows checked "已测". Any other value
            // unchecks the view and clears the text, so a recycled row never keeps the previous
            // row's status.
            if (1 == bean.getOrderStatus()) {
                holder.status.setChecked(false);
                holder.status.setText("未测");

            } else if (2 == bean.getOrderStatus()) {
                holder.status.setChecked(true);
                holder.status.setText("已测");
            } else {
                holder.status.setChecked(false);
                holder.status.setText("");
            }

            return convertView;
        }

        class ViewHolder {
            ImageView image;
            TextView name;
            TextView brief;
            TextView price;
            CheckedTextView status;
        }
    }
}
