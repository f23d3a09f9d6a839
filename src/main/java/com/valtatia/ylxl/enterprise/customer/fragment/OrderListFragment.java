/*
 * Shows one category of the user's orders, chosen by a StatisticsType, as a pull-to-refresh list
 * loaded page by page. newInstance stores the type both in a field and in the arguments. onCreate
 * restores it from the arguments when the field is empty, as happens after the system recreates
 * the fragment. createContentView uses the type for the empty text and the adapter, initView wires
 * the refresh listeners, and every onStart starts a header refresh. Both refresh directions report
 * to listCallback, which replaces or appends rows by the returned page number and enables pulling
 * up while rows remain.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.MyOrderAdapter;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.OrderListRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

/**
 * 我的订单中某一类型的Fragment
 */
public class OrderListFragment extends BaseFragment implements PullToRefreshView.FooterRefreshListener,
        PullToRefreshView.HeaderRefreshListener {
    private PullToRefreshView refreshView;

    private MyOrderAdapter adapter;
    /**
     * Starts at 1, so a load-more before any success asks for page 2.
     */
    private int pageIndex = 1;

    /**
     * Set by newInstance and restored from arguments in onCreate. It must be non-null before the view is
     * created or getFragmentTag runs, because switching on a null enum throws
     * NullPointerException.
     */
    private AppCache.StatisticsType orderType;

    public static OrderListFragment newInstance(AppCache.StatisticsType orderType) {
        OrderListFragment frag = new OrderListFragment();
        frag.orderType = orderType;
        Bundle args = new Bundle();
        args.putSerializable("orderType", orderType);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when newInstance has already set the field on this same instance.
        if (orderType == null && getArguments() != null) {
            orderType = (AppCache.StatisticsType) getArguments().getSerializable("orderType");
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
        refreshView = (PullToRefreshView) view.findViewById(R.id.mPrtv);
        ListView listView = (ListView) view.findViewById(R.id.mListView);
        listView.setEmptyView(view.findViewById(R.id.mEmptyView));

        TextView emptyText = (TextView) view.findViewById(R.id.tv_empty);
        // Only the two consulting types get a specific empty message; other types keep the
        // layout's text.
        switch (orderType) {
            case LightConsulting:
                emptyText.setText("暂无心事轻聊订单");
                break;

            case SeriousConsulting:
                emptyText.setText("暂无预约咨询订单");
                break;

            default:
                break;
        }

        adapter = new MyOrderAdapter(getActivity(), null, orderType);
        listView.setAdapter(adapter);
        refreshView.setPullDown(true);
        // Load-more starts off, and listCallback turns it on once the total exceeds the rows
        // loaded.
        refreshView.setPullUp(false);

        return view;
    }

    @Override
    public Object getFragmentTag() {
        // Any type other than the two consulting ones falls back to BaseFragment's tag.
        switch (orderType) {
            case LightConsulting:
                return "心事轻聊";

            case SeriousConsulting:
                return "预约咨询";

            default:
                return super.getFragmentTag();
        }
    }

    @Override
    protected void initView(View view) {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refreshing in onStart reloads page 1 every time the fragment becomes visible again, not
        // only on first creation.
        refreshView.headerRefreshing();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header refresh always requests page 1 for this fragment's order type.
        OrderListRequest request = new OrderListRequest(database.getUserId(), orderType, 1);
        sendRequest(request.setCallback(listCallback), false, null, true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        OrderListRequest request = new OrderListRequest(database.getUserId(), orderType, pageIndex + 1);
        sendRequest(request.setCallback(listCallback), false, null, true);
    }

    private JsonRequest.ResultListener<OrderListRequest.OrderListResponse> listCallback = new JsonRequest.ResultListener<OrderListRequest.OrderListResponse>() {
        @Override
        public void onResult(boolean isOk, OrderListRequest.OrderListResponse response) {
            if (isOk && response.isSuccess()) {
                pageIndex = response.pageNumber;
                if (pageIndex == 1) {
                    adapter.replaceItems(response.orders);
                    refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
                } else {
                    adapter.appendItems(response.orders);
                    refreshView.resetFooter();
                }

                // Example: with totalCount 12 and 10 rows after page 1, pull-up stays on; once all
                // 12 are loaded, it turns off.
                if (adapter.getCount() >= response.totalCount) {
                    refreshView.setPullUp(false);
                } else {
                    refreshView.setPullUp(true);
                }
            } else {
                // The failed response's pageNumber decides which indicator to reset. pageIndex is
                // left unchanged, so the next load-more asks for the same page again.
                if (1 == response.pageNumber) {
                    refreshView.resetHeader();
                } else {
                    refreshView.resetFooter();
                }

                ToastUtil.showText(getContext(), response.message);
            }
        }
    };
}
