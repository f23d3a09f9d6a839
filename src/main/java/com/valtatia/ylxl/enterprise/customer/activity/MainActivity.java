/*
 * Hosts the four tab fragments under one radio group. On start it fetches init data and server
 * time, runs a silent update check and, once that check finishes, asks for the organisation
 * notice. The tab index comes from the intent extra "tab" (default 0), read in initData and again
 * in onNewIntent. Checking its radio button fires onCheckedChanged, which maps the id to an index
 * and calls selectTab. selectTab keeps one fragment per tab, adding each on first use under the
 * tag "tab"+index and afterwards only hiding and showing it, so each tab keeps its state.
 * InitDisDataRequest replies are copied into the database helper.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.dialog.UnfinishedDialog;
import com.valtatia.ylxl.enterprise.customer.fragment.HomepageFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.MyServiceFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.PersonalCenterFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.XinLiDebugFragment;
import com.valtatia.ylxl.enterprise.customer.helper.UpdateChecker;
import com.valtatia.ylxl.enterprise.customer.net.bean.InitDataBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.InitDisDataRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.OrganizationActiveInfoRequest;
import com.valtatia.ylxl.enterprise.customer.util.ServerTime;

import glong.util.ViewUtils;

/**
 * 主界面: the tab shell. Tabs 0 首页 HomepageFragment, 1 心理调适 XinLiDebugFragment, 2 我的咨询
 * MyServiceFragment (sub tab "one"/"two"/"three"), 3 个人中心 PersonalCenterFragment; the tabs are
 * shown and hidden, not replaced. The bar's middle button 情绪识别 opens the mood camera
 * (MoodManagementActivity.startIfPermitted: a toast instead without camera permission).
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String EXTRA_TAB = "tab";
    private static final String EXTRA_SUB_TAB = "subTab";
    /**
     * Index i belongs to TAB_IDS[i] and to createFragment(i); start callers and the intent extra
     * use these indices.
     */
    private static final int[] TAB_IDS = {R.id.rb_main_home, R.id.rb_main_xinli, R.id.rb_main_service, R.id.rb_main_personal};

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private RadioGroup tabGroup;
    /**
     * Stays -1 until the first selectTab. That first call also recovers fragments the fragment
     * manager restored after recreation.
     */
    private int currentTab = -1;
    private final UnfinishedDialog unfinishedDialog = new UnfinishedDialog();
    private UpdateChecker updateChecker;

    public static void start(Context context, int tab) {
        start(context, tab, null);
    }

    public static void start(Context context, int tab, String subTab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        intent.putExtra(EXTRA_SUB_TAB, subTab);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and closes
        // activities above it. The extras then arrive in onNewIntent instead of a second instance
        // being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_main);
        tabGroup = (RadioGroup) findViewById(R.id.rg_main_tabs);
        ViewUtils.findViewBindActivity(this, R.id.tv_main_mood);
    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.tv_main_mood) {
            MoodManagementActivity.startIfPermitted(this);
        }
    }

    @Override
    protected void bindListeners() {
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        handleIntent(getIntent());
        ServerTime.fetchServerTime(null);
        // The reply is handled by initDataListener. The organisation notice is asked for only
        // after the update check, in updateCallback.
        sendRequest(new InitDisDataRequest().setCallback(initDataListener), false, null, false);
        updateChecker = new UpdateChecker(this, updateCallback);
        updateChecker.check(false);
    }

    /**
     * The organisation's notice waits until the silent update check (and any prompt it shows) is done;
     * none is asked for when the user has logged out meanwhile.
     */
    private final UpdateChecker.UpdateCallback updateCallback = new UpdateChecker.UpdateCallback() {
        @Override
        public void onCheckFinished() {
            // No stored login user means the user logged out during the check, so no notice
            // request is sent.
            LoginBean user = database.getLoginUser();
            if (user == null) {
                return;
            }
            sendRequest(new OrganizationActiveInfoRequest(database.getUserId(), user.enterpriseId)
                    .setCallback(organizationListener), false, null, false);
        }
    };

    @Override
    protected void onDestroy() {
        // Releases the checker created in initData before the activity is torn down.
        updateChecker.release();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the first intent after the activity is
        // reused.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first start, with the current user id.
        unfinishedDialog.show(this, database.getUserId());
    }

    private void handleIntent(Intent intent) {
        // The tab must be 0 to 3; any other value throws from the TAB_IDS lookup. A missing extra
        // selects the home tab.
        int tab = intent.getIntExtra(EXTRA_TAB, 0);
        // check fires onCheckedChanged only when the checked id changes. Delivering the current
        // tab again therefore switches nothing.
        tabGroup.check(TAB_IDS[tab]);
        String subTab = intent.getStringExtra(EXTRA_SUB_TAB);
        // The sub tab is applied only when fragments[2] already holds a MyServiceFragment. If tab
        // 2 has not been created yet, the sub tab is ignored.
        if (subTab != null && fragments[2] instanceof MyServiceFragment) {
            ((MyServiceFragment) fragments[2]).selectTab(subTab);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside TAB_IDS, such as -1 after clearCheck, matches nothing and leaves the shown
        // tab as it is.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After the first call, only the previously shown fragment needs hiding.
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        } else {
            // On the first call, fragments restored after a recreation are found by their "tab"+i
            // tags. All but the requested one are hidden so restored tabs do not overlap. On a
            // fresh start each lookup is null.
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (fragments[i] != null && i != index) {
                    transaction.hide(fragments[i]);
                }
            }
        }
        // Fragments are created lazily, so a tab never opened has no fragment.
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.fl_main_content, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // commitNow applies the change before returning, so fragments[] and the screen agree at
        // once. Allowing state loss lets it run even after state has been saved.
        transaction.commitNowAllowingStateLoss();
        // Set only after the commit. The early return at the top then skips reselecting the same
        // index.
        currentTab = index;
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 1:
                return new XinLiDebugFragment();
            case 2:
                return new MyServiceFragment();
            case 3:
                return new PersonalCenterFragment();
            default:
                return new HomepageFragment();
        }
    }

    private final JsonRequest.ResultListener<InitDisDataRequest.InitDisDataParser> initDataListener =
            new JsonRequest.ResultListener<InitDisDataRequest.InitDisDataParser>() {
                @Override
                public void onResult(boolean success, InitDisDataRequest.InitDisDataParser result) {
                    // Nothing is stored unless the request, the server flag and the payload all
                    // succeed, so a failure keeps previously stored values.
                    if (success && result.isSuccess() && result.initData != null) {
                        InitDataBean data = result.initData;
                        database.setQuestionTypeList(data.typeList);
                        database.setKeepTime(data.keepTime);
                        database.setPrompt(data.prompt);
                        database.setImagePrompt(data.imagePrompt);
                        database.setRestWords(data.getRestText());
                        database.setRestPics(data.getRestImage());
                        // adjustDes is optional. When it is absent, the five descriptions keep
                        // their old values.
                        if (data.adjustDes != null) {
                            database.setKanZixun(data.adjustDes.information);
                            database.setTingTaShuo(data.adjustDes.listener);
                            database.setQuweice(data.adjustDes.test);
                            database.setZuZhiJia(data.adjustDes.organization);
                            database.setWeiCourse(data.adjustDes.course);
                        }
                    }
                }
            };

    private final JsonRequest.ResultListener<OrganizationActiveInfoRequest.OrganizationActiveInfoResponse> organizationListener =
            new JsonRequest.ResultListener<OrganizationActiveInfoRequest.OrganizationActiveInfoResponse>() {
                @Override
                public void onResult(boolean success, OrganizationActiveInfoRequest.OrganizationActiveInfoResponse result) {
                    // On success the notice screen opens with the reply's activeInfo. Failures are
                    // silent.
                    if (success && result.isSuccess()) {
                        OrganizationActiveInfoActivity.start(MainActivity.this, result.activeInfo);
                    }
                }
            };
}
