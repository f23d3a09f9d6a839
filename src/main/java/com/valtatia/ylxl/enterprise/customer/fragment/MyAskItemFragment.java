/*
 * Shows one of two lists in a ListView, chosen by the type given to newInstance: type 0 lists the
 * user's questions from ChatSession, and type 1 lists unused services read from AppPreferences
 * under a header row that is hidden while that list is empty. onCreateView inflates the layout
 * once and keeps it in rootView. onActivityCreated then builds the matching adapter over the
 * listView found there, so it relies on onCreateView having run first. The data is read again
 * whenever the fragment is shown after being hidden, and for type 1 on every onResume. For type 1
 * a server-time request also goes out through CallStatusReporter, and the refreshing flag holds
 * back a second request until the first one reports back.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.activity.DoctorDetailActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LightweightQuestionBriefActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.QuestionListAdapter;
import com.valtatia.ylxl.enterprise.customer.chat.ChatSession;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.db.personal.QuestionEntity;
import com.valtatia.ylxl.enterprise.customer.manager.CallStatusReporter;
import com.valtatia.ylxl.enterprise.customer.manager.RefreshCallback;
import com.valtatia.ylxl.enterprise.customer.net.bean.AvailableServiceBean;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;

import java.util.Collections;
import java.util.List;

/**
 * 我的提问Fragment
 */
public class MyAskItemFragment extends BaseFragment implements RefreshCallback {

    // 0: 提问列表, 1: 未使用服务
    private int type;
    /**
     * Once inflated, this view is returned by every later onCreateView call instead of inflating
     * the layout again.
     */
    private View rootView;


    /**
     * The type is written straight into the field rather than into the fragment's arguments
     * bundle.
     */
    public static MyAskItemFragment newInstance(int type) {
        MyAskItemFragment fragment = new MyAskItemFragment();
        fragment.type = type;
        return fragment;
    }

    /**
     * Found in onCreateView; every adapter and header change below goes through it.
     */
    private ListView listView;
    /**
     * Exists only for type 1, where it is position 0 of the list.
     */
    private View headerView;
    /**
     * Created only for type 0, and stays null for any other type, which is why updateQuestion
     * checks it.
     */
    private QuestionAdapter questionAdapter;
    /**
     * Created only for type 1; onResume reads it for that type, relying on onActivityCreated
     * having run first.
     */
    private UnusedServiceAdapter unusedAdapter;

    /**
     * True from the moment a server-time request is sent until onRefreshSuccess or onRefreshError
     * clears it.
     */
    private boolean refreshing = false;


    /**
     * Sends at most one server-time request at a time; this fragment is the callback that receives
     * the answer.
     */
    private void registerRefresh(){
        if(!refreshing) {
            refreshing = true;
            CallStatusReporter.getInstance(getActivity()).requestServerTime(this);
        }
    }

    /**
     * Holds the device clock until a server reply replaces it with the server's time.
     */
    long lastRefreshTime = System.currentTimeMillis();
    @Override
    public void onRefreshSuccess(long time) {
        lastRefreshTime = time;
        refreshing = false;
    }

    /**
     * Does nothing without questionAdapter, which exists only for type 0 after onActivityCreated
     * (type 1 lists unused services, yet gets the questions of types 1 and 7). A question
     * equal to one in the list (by equals) replaces it, otherwise it is appended. The list is then
     * re-sorted by the entity's natural order.
     */
    public synchronized void updateQuestion(QuestionEntity question){
        if(questionAdapter == null)
            return;
        // The match uses QuestionEntity.equals, so an updated copy of a question that is already
        // listed lands in the same slot.
        int index = questionAdapter.items.indexOf(question);
        if(index > -1)
            questionAdapter.items.set(index, question);
        else
            questionAdapter.items.add(question);
        Collections.sort(questionAdapter.items);
        // The list is changed in place, so the ListView needs this call to redraw.
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshError(String error) {
        refreshing = false;
    }

    /**
     * on活动创建，加载数据
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(type == 0){
            // The null check keeps a repeated onActivityCreated from replacing an adapter the list
            // is already showing.
            if(questionAdapter == null) {
                questionAdapter = new QuestionAdapter(this);
                questionAdapter.items = ChatSession.listQuestions(type);
                listView.setAdapter(questionAdapter);
                // The adapter also serves as the row click listener.
                listView.setOnItemClickListener(questionAdapter);
            }
        }else if(type == 1){
            if(unusedAdapter == null) {
                unusedAdapter = new UnusedServiceAdapter(this);
                unusedAdapter.items = AppPreferences.getInstance().getUnusedServices();
                // A header with no rows under it is hidden; the list's empty view is shown
                // instead.
                if (unusedAdapter.getCount() == 0) {
                    headerView.setVisibility(View.GONE);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                }
                listView.setAdapter(unusedAdapter);
                listView.setOnItemClickListener(unusedAdapter);
                // Only the unused-services list asks for the server time.
                registerRefresh();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null){
            if(type == 0) {
                MobclickAgent.onEvent(getActivity(), "my_questionList");
                rootView = inflater.inflate(R.layout.fragment_my_ask_item, container, false);
                listView = (ListView) rootView.findViewById(R.id.myask_list);
                listView.setEmptyView(rootView.findViewById(R.id.list_empty));
            }else if(type == 1){
                MobclickAgent.onEvent(getActivity(), "my_unusedService");
                rootView = inflater.inflate(R.layout.fragment_my_ask_item, container, false);
                listView = (ListView) rootView.findViewById(R.id.myask_list);
                listView.setEmptyView(rootView.findViewById(R.id.list_empty));
                // Inflated without a parent and added as a header that cannot be selected; it
                // takes position 0, so the rows of unusedAdapter start at position 1.
                headerView = inflater.inflate(R.layout.item_my_ask_question3_head, null, false);
                listView.addHeaderView(headerView, null, false);
                // Kept hidden until onActivityCreated knows whether any service follows.
                headerView.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding does nothing here; showing again reloads the list, because its data may have
        // changed while it was hidden.
        if(!hidden){
            if(type == 1){
                // Preferences are read again, and the header is shown or hidden to match the new
                // count.
                unusedAdapter.items = AppPreferences.getInstance().getUnusedServices();
                if (unusedAdapter.getCount() == 0) {
                    headerView.setVisibility(View.GONE);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                }
                unusedAdapter.notifyDataSetChanged();
            }
            if(type == 0){
                questionAdapter.items = ChatSession.listQuestions(type);
                if(questionAdapter != null)
                    questionAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onActivityCreated, so for type 1 unusedAdapter has been created by
        // this point.
        if(type == 1){
            unusedAdapter.items = AppPreferences.getInstance().getUnusedServices();
            unusedAdapter.notifyDataSetChanged();
            if (unusedAdapter.getCount() == 0) {
                headerView.setVisibility(View.GONE);
            } else {
                headerView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The question rows of QuestionListAdapter over items, the list the fragment sets; a row opens
     * its chat.
     */
    static class QuestionAdapter extends QuestionListAdapter {
        List<QuestionEntity> items;

        /**
         * The list is passed to the superclass as null; items is set afterwards by the fragment,
         * and getCount treats a null items as empty.
         */
        QuestionAdapter(MyAskItemFragment fragment) {
            super(fragment.getActivity(), null);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public QuestionEntity getItem(int position) {
            return items.get(position);
        }
    }

    /**
     * One row per unused service; a counsellor's service opens the counsellor's page, any other
     * opens the light consult.
     */
    static class UnusedServiceAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private final MyAskItemFragment fragment;
        List<AvailableServiceBean> items;

        UnusedServiceAdapter(MyAskItemFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            // Stays 0 until the fragment sets items, so the list can be attached before its data
            // arrives.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; both text fields are overwritten, so nothing stale is
            // left from the old row.
            if (convertView == null) {
                convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_available_service, parent, false);
            }
            AvailableServiceBean bean = items.get(position);
            ((TextView) convertView.findViewById(R.id.tv_availableServiceItem_productName)).setText(bean.conName);
            ((TextView) convertView.findViewById(R.id.tv_availableServiceItem_time)).setText(DateUtils2.dateMinuteFormat.format(bean.createTime));
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The header row comes first.
            AvailableServiceBean bean = items.get(position - 1);
            if (bean.type == 2 || bean.type == 7 || bean.type == 8) {
                DoctorDetailActivity.start(fragment.getActivity(), bean.consultId);
            } else {
                // The cast requires the host activity to be a BaseActivity.
                LightweightQuestionBriefActivity.start((BaseActivity) fragment.getActivity());
            }
        }
    }
}
