/*
 * Shows service records in three tabs, each backed by a ServiceRecordFragment built with a
 * different argument, under a title bar whose left button closes the screen. selectTab swaps the
 * visible fragment, the button color and the underline, and keeps the shown tab in currentTab.
 * When the activity is recreated, fragments restored under the "serviceRecord" tags are removed
 * first, so the fresh instances made in initData are the only ones added.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.fragment.ServiceRecordFragment;
import com.umeng.analytics.MobclickAgent;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

public class ServiceRecordActivity extends BaseActivity {

    private static final int selectedColor = Color.parseColor("#ff7043");
    private static final int unselectedColor = Color.parseColor("#999999");

    private Button[] tabButtons;
    private View[] tabLines;
    /**
     * -1 means no tab is shown yet, so the first selectTab has nothing to hide.
     */
    private int currentTab = -1;

    private ServiceRecordFragment[] fragments;
    private boolean mDataLoaded;

    /**
     * Does nothing when position is already the current tab. Otherwise it greys the old button and
     * hides its underline and fragment, then highlights the new button and shows its fragment,
     * adding it under the tag "serviceRecord" plus the index the first time. Example: going from
     * tab 2 to tab 1 hides fragment 2 and adds fragment 1 as "serviceRecord1".
     */
    private void selectTab(int position){
        if(currentTab!= position){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if(currentTab!=-1) {
                tabButtons[currentTab].setTextColor(unselectedColor);
                tabLines[currentTab].setVisibility(View.INVISIBLE);
                ft.hide(fragments[currentTab]);
            }
            currentTab = position;
            tabButtons[currentTab].setTextColor(selectedColor);
            tabLines[currentTab].setVisibility(View.VISIBLE);
            if (fragments[currentTab].isAdded()) {
                ft.show(fragments[currentTab]);
            } else {
                ft.add(R.id.fl_activityServiceRecord_fragment, fragments[currentTab], "serviceRecord" + currentTab).show(fragments[currentTab]);
            }
            ft.commit();
        }
    }

    private void goBack() {
        this.finish();
    }

    /**
     * The older hook order: layout, data (the tab arrays), then initView, which selects a tab.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The loop bound and the tags match the three tabs and the tags used in selectTab;
            // this removal is committed before any new fragment is added.
            for (int i = 0; i < 3; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag("serviceRecord" + i);
                if (restored != null) {
                    ft.remove(restored);
                }
            }
            ft.commit();
        }
        initLayout();
        initData();
        initView();
    }

    public void initLayout() {
        setContentView(R.layout.activity_service_record);
        mDataLoaded = true;
    }

    @Override
    public void initData() {
        // Logs the service-history analytics event each time the page is set up.
        MobclickAgent.onEvent(this, AnalyticsEvents.profileServiceHistory);
        AppTitle head = (AppTitle)findViewById(R.id.ah_activityServiceRecord_head);
        head.setTitleContent(getString(R.string.j_personalCenter_serviceHistory));
        head.findViewById(R.id.title_ib_left).setOnClickListener(this);
        tabButtons = new Button[3];
        tabLines = new View[3];
        fragments = new ServiceRecordFragment[3];
        // The fragment for tab index i is built with argument i plus 3.
        fragments[0] = ServiceRecordFragment.newInstance(3);
        fragments[1] = ServiceRecordFragment.newInstance(4);
        fragments[2] = ServiceRecordFragment.newInstance(5);

        tabButtons[0] = (Button)findViewById(R.id.bt_activityServiceRecord_jtys);
        tabLines[0] = findViewById(R.id.line_activityServiceRecord_jtys);
        tabButtons[1] = (Button)findViewById(R.id.bt_activityServiceRecord_dhzx);
        tabLines[1] = findViewById(R.id.line_activityServiceRecord_dhzx);
        tabButtons[2] = (Button)findViewById(R.id.bt_activityServiceRecord_xxyy);
        tabLines[2] = findViewById(R.id.line_activityServiceRecord_xxyy);

        for(Button btn:tabButtons){
            btn.setOnClickListener(this);
        }

    }

    public void initView() {
        // The third tab, index 2, is shown first.
        selectTab(2);
    }

    public void onDataEmpty() {
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.title_ib_left:
                goBack();
                break;
            case R.id.bt_activityServiceRecord_jtys:
                selectTab(0);
                break;
            case R.id.bt_activityServiceRecord_dhzx:
                selectTab(1);
                break;
            case R.id.bt_activityServiceRecord_xxyy:
                selectTab(2);
                break;
        }
    }
}
