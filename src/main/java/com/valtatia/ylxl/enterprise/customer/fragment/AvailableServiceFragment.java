/*
 * Shows the user's available services in a pull-to-refresh list, loaded page by page through
 * AvailableServiceRequest. Header refreshes (on create, resume, being shown again, or a
 * page-selected event) fetch page 1, and footer refreshes fetch currentPage + 1. The shared
 * responseListener replaces or appends adapter items, writes the accumulated list to the
 * preferences database, and enables pull-up only while fewer items are loaded than the server's
 * total. Each row shows either a service with a logo and name plus a 预约 button, or a generic entry
 * with a 提问 button, and the button opens the matching screen.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.activity.CreateReservationActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LightweightQuestionBriefActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.ListBaseAdapter;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.AvailableServiceRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.AvailableServiceBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.ProductBean;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;
import glong.util.ViewUtils;
import cn.trinea.android.common.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 可用服务
 */
public class AvailableServiceFragment extends BaseFragment implements
        PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {

    private PullToRefreshView refreshView;
    private AvailableServiceAdapter adapter;
    /**
     * Page number last returned by the server; footer loads ask for the one after it, and it
     * changes only on a successful response.
     */
    private int currentPage;

    public static AvailableServiceFragment newInstance() {
        return new AvailableServiceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Overrides BaseFragment's onCreateView without calling it, so createContentView and initView
     * are not used here; the view is built and wired directly.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_available_service,
                container, false);
        refreshView = (PullToRefreshView) view.findViewById(R.id.mPrtv);
        ListView listView = (ListView) view.findViewById(R.id.mListView);
        listView.setEmptyView(view.findViewById(R.id.list_empty));
        // The adapter starts with no items; rows arrive only through responseListener.
        listView.setAdapter(adapter = new AvailableServiceAdapter(getActivity(), null));

        // Pull-up starts off and is turned on by responseListener once the server reports more
        // items than are loaded.
        refreshView.setPullDown(true);
        refreshView.setPullUp(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        // Puts the list into header-refresh state right away. The same call is used on resume,
        // when the fragment is shown again, and on page selection to reload from page 1.
        refreshView.headerRefreshing();
        return view;
    }




    /**
     * Always asks for page 1 with no loading dialog; passing false for showLoading makes
     * BaseFragment enqueue the request rather than start it.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        sendRequest(new AvailableServiceRequest(database.getUserId(), 1).setCallback(responseListener),
                false, null, true);
    }

    /**
     * Asks for the page after currentPage, for example 3 once page 2 has loaded; currentPage
     * itself changes only when that response succeeds.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        sendRequest(new AvailableServiceRequest(database.getUserId(), currentPage + 1).setCallback(responseListener),
                false, null, true);
    }

    /**
     * Replaces the class-name tag from BaseFragment with a fixed label.
     */
    @Override
    public Object getFragmentTag() {
        return "未使用";
    }

    /**
     * Reloads page 1 each time the fragment becomes visible again after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshView.headerRefreshing();
        }
    }

    /**
     * Acts only while the fragment still has an activity and is attached; a first argument whose
     * text is onPageSelected reloads page 1. The return value is always BaseFragment's, which
     * hands back the args.
     */
    @Override
    public Object handleEvent(Object... args) {
        if (isFragmentInvalid()) {
            return super.handleEvent(args);
        }
        if (CollectionUtil.size(args) > 0) {
            if ("onPageSelected".equals(args[0].toString())) {
                refreshView.headerRefreshing();
            }
        }
        return super.handleEvent(args);
    }

    /**
     * Shared by header and footer requests; the response's pageNumber decides which indicator to
     * settle, so one listener serves both paths.
     */
    private JsonRequest.ResultListener<AvailableServiceRequest.AvailableServiceResponse> responseListener = new JsonRequest.ResultListener<AvailableServiceRequest.AvailableServiceResponse>() {
        @Override
        public void onResult(boolean success, AvailableServiceRequest.AvailableServiceResponse result) {
            if (success && result.isSuccess()) {
                currentPage = result.pageNumber;
                // Page 1 replaces the list and stops the header; later pages append and stop the
                // footer.
                // The older screens read the services loaded so far from the preferences.
                List<AvailableServiceBean> unused = currentPage == 1 ? new ArrayList<AvailableServiceBean>() : database.getUnusedServices();
                if (currentPage == 1) {
                    adapter.replaceItems(result.availableServices);
                    refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
                } else {
                    adapter.appendItems(result.availableServices);
                    refreshView.resetFooter();
                }
                // Example: page 1 with 10 items stores those 10; page 2 with 10 more reads the
                // stored 10 back and stores 20.
                unused.addAll(result.availableServices);
                database.setUnusedServices(unused);

                // Example: with totalCount 25 and 20 rows loaded, pull-up stays on; once a third
                // page brings the count to 25, pull-up turns off.
                if (adapter.getCount() >= result.totalCount) {
                    refreshView.setPullUp(false);
                } else {
                    refreshView.setPullUp(true);
                }
            } else {
                // On failure, the response's pageNumber picks which indicator to reset,
                // currentPage and the stored list stay as they were, and the server's message is
                // shown as a toast.
                if (1 == result.pageNumber) {
                    refreshView.resetHeader();
                } else {
                    refreshView.resetFooter();
                }
                ToastUtil.showText(getActivity(), result.message);
            }
        }
    };

    /**
     * Reloads page 1 on every resume, in addition to the refresh started in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshView.headerRefreshing();
    }

    /**
     * List adapter for AvailableServiceBean rows; each row keeps a ServiceItemHolder in its tag.
     */
    private class AvailableServiceAdapter extends ListBaseAdapter<AvailableServiceBean> {

        private AvailableServiceAdapter(Context context, List<AvailableServiceBean> list) {
            super(context, list);
        }

        /**
         * Reuses the holder stored in a recycled row's tag, so views are looked up and the click
         * listener attached only once per inflated row. Every call then rebinds the holder's bean
         * and texts.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ServiceItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_available_service, parent, false);
                holder = new ServiceItemHolder();
                convertView.setTag(holder);
                holder.logoView = (ImageView) ViewUtils.findView(convertView,
                        R.id.iv_availableServiceItem_docLogo);
                holder.actionButton = (Button) ViewUtils.findView(convertView,
                        R.id.bt_availableServiceItem_button);
                holder.titleView = (TextView) ViewUtils.findView(convertView,
                        R.id.tv_availableServiceItem_productName);
                holder.docNameView = (TextView) ViewUtils.findView(convertView,
                        R.id.tv_availableServiceItem_docName);
                holder.timeView = (TextView) ViewUtils.findView(convertView,
                        R.id.tv_availableServiceItem_time);
                holder.docInfoLayout = (LinearLayout) ViewUtils.findView(convertView,
                        R.id.ll_availableServiceItem_docInfo);

                holder.actionButton.setOnClickListener(holder);
            } else {
                holder = (ServiceItemHolder) convertView.getTag();
            }
            // Rebinding bean here lets the holder's click listener act on the row's current item
            // after recycling.
            holder.bean = (AvailableServiceBean) getItem(position);
            holder.timeView.setText(DateUtils2.dateMinuteFormat.format(holder.bean.createTime));
            // Types 2, 7 and 8 show the logo-and-name block with their own title and the 预约
            // button; any other type hides that block and shows 提问. Every branch sets the
            // visibility, because a recycled row may come from the other kind. Example: type 7
            // shows the phone_reservation title with logo and name.
            switch (holder.bean.type) {
                case 2:
                    holder.titleView.setText(R.string.img_text_consult);
                    holder.docInfoLayout.setVisibility(View.VISIBLE);
                    holder.bindDoctorInfo();
                    break;
                case 7:
                    holder.titleView.setText(R.string.phone_reservation);
                    holder.docInfoLayout.setVisibility(View.VISIBLE);
                    holder.bindDoctorInfo();
                    break;
                case 8:
                    holder.titleView.setText(R.string.offline_reservation);
                    holder.docInfoLayout.setVisibility(View.VISIBLE);
                    holder.bindDoctorInfo();
                    break;
                default:
                    holder.titleView.setText(R.string.qi_liao_xin_shi);
                    holder.docInfoLayout.setVisibility(View.GONE);
                    holder.actionButton.setText("提问");
                    break;
            }
            return convertView;
        }

        /**
         * Row view holder that is also the action button's click listener.
         */
        private class ServiceItemHolder implements View.OnClickListener {
            ImageView logoView;
            TextView docNameView;
            TextView titleView;
            Button actionButton;
            TextView timeView;
            LinearLayout docInfoLayout;
            AvailableServiceBean bean;

            /**
             * Dispatches on the bound bean's type. Types 2, 7 and 8 log an analytics event, build
             * a ProductBean from the bean, and open the reservation screen with its bookId; any
             * other type opens the question brief screen. The host activity must be a BaseActivity
             * for the casts.
             */
            @Override
            public void onClick(View v) {
                switch (bean.type) {
                    case 2:
                    case 7:
                    case 8:
                        ProductBean product = new ProductBean();
                        product.setProductType(bean.type);
                        product.setConsultId(bean.consultId);
                        product.setProductName(bean.conName);
                        AnalyticsEvents.trackAppointmentRecordReschedule(getActivity());
                        CreateReservationActivity.startWithBook(((BaseActivity) getActivity()), null, product, bean.conName, bean.bookId);
                        break;
                    default:
                        LightweightQuestionBriefActivity.start((BaseActivity) getActivity());
                        break;
                }
            }

            /**
             * Loads the logo with the tint display options, fills in the name, and sets the button
             * text used by the booking branch.
             */
            private void bindDoctorInfo() {
                ImageLoaderManager loaderManager = ImageLoaderManager.getInstance(getActivity());
                loaderManager.getImageLoader().displayImage(bean.logo, logoView,
                        loaderManager.getTintOptions());
                docNameView.setText(bean.conName);
                actionButton.setText("预约");
            }
        }
    }
}
