/*
 * A menu screen of five entries, each logging an analytics event and opening its own activity.
 * Cached brief texts from database replace the layout text when non-empty. Between onCreate and
 * onDestroy it listens on two EventBus topics: a received event shows a dot on the organize entry
 * and a read event hides it.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.ListenHeartListActivity;
import com.valtatia.ylxl.enterprise.customer.activity.OrganizeJiaActivity;
import com.valtatia.ylxl.enterprise.customer.activity.QuWeiCePingActivity;
import com.valtatia.ylxl.enterprise.customer.activity.WeiCourseActivity;
import com.valtatia.ylxl.enterprise.customer.activity.XinLiRiBaoActivity;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.widget.XinLiItemView;

import glong.event.EventBus;

public class XinLiDebugFragment extends BaseFragment implements View.OnClickListener {
    private XinLiItemView consultItem;
    private XinLiItemView listenItem;
    private XinLiItemView assessItem;
    private XinLiItemView organizeItem;
    private XinLiItemView courseItem;

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_xinlidebug, container, false);
        consultItem = (XinLiItemView) contentView.findViewById(R.id.mKanZIXun);
        listenItem = (XinLiItemView) contentView.findViewById(R.id.mTingTaShuo);
        assessItem = (XinLiItemView) contentView.findViewById(R.id.mQuWeiCe);
        organizeItem = (XinLiItemView) contentView.findViewById(R.id.mZuZhi);
        courseItem = (XinLiItemView) contentView.findViewById(R.id.mWeiCourse);

        return contentView;
    }


    /**
     * The topic strings must match those used by whoever posts these events.
     */
    private void registerListeners() {
        EventBus eventBus = EventBus.getInstance();
        eventBus.register("ORGANIZATION_PLUS_RECEIVED", receivedListener);
        eventBus.register("ORGANIZATION_PLUS_READ", readListener);
    }

    private void unregisterListeners() {
        EventBus eventBus = EventBus.getInstance();
        eventBus.unregister("ORGANIZATION_PLUS_READ", readListener);
        eventBus.unregister("ORGANIZATION_PLUS_RECEIVED", receivedListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the whole fragment lifetime and is paired with
        // unregisterListeners in onDestroy.
        registerListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterListeners();
    }

    @Override
    protected void initView(View contentView) {
        consultItem.setOnClickListener(this);
        listenItem.setOnClickListener(this);
        assessItem.setOnClickListener(this);
        organizeItem.setOnClickListener(this);
        courseItem.setOnClickListener(this);

        // Only a non-empty cached brief replaces the entry's default text.
        if (!TextUtils.isEmpty(database.getKanZixun())) {
            consultItem.setBrief(database.getKanZixun());
        }
        if (!TextUtils.isEmpty(database.getTingTaShuo())) {
            listenItem.setBrief(database.getTingTaShuo());
        }
        if (!TextUtils.isEmpty(database.getQuweice())) {
            assessItem.setBrief(database.getQuweice());
        }
        if (!TextUtils.isEmpty(database.getZuZhiJia())) {
            organizeItem.setBrief(database.getZuZhiJia());
        }
        if (!TextUtils.isEmpty(database.getWeiCourse())) {
            courseItem.setBrief(database.getWeiCourse());
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, which must match the ids looked up in createContentView. Each
        // branch logs its event before starting the activity.
        switch (v.getId()) {
            case R.id.mWeiCourse:
                AnalyticsEvents.trackXinliXiaoshiWeicourse(getActivity());
                WeiCourseActivity.start(getBaseActivity());
                break;
            case R.id.mQuWeiCe:
                AnalyticsEvents.trackPsychAdjustFunTest(getActivity());
                QuWeiCePingActivity.start(getBaseActivity());
                break;
            case R.id.mKanZIXun:
                AnalyticsEvents.trackPsychAdjustConsultView(getActivity());
                XinLiRiBaoActivity.start(getBaseActivity());
                break;
            case R.id.mTingTaShuo:
                AnalyticsEvents.trackPsychAdjustListen(getActivity());
                ListenHeartListActivity.start(getBaseActivity());
                break;
            case R.id.mZuZhi:
                AnalyticsEvents.trackPsychAdjustOrgan(getActivity());
                OrganizeJiaActivity.start(getBaseActivity());
                break;
        }
    }

    /**
     * Field initializers run at construction, so both listeners exist before onCreate registers
     * them. The same instances must be passed to unregister.
     */
    private EventBus.EventListener receivedListener = new EventBus.EventListener() {
        @Override
        public void onEvent(String s, Object... objects) {
            organizeItem.setShowPoint(true);
        }
    };

    private EventBus.EventListener readListener = new EventBus.EventListener() {
        @Override
        public void onEvent(String s, Object... objects) {
            organizeItem.setShowPoint(false);
        }
    };
}
