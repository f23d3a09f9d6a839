/*
 * Hosts two test fragments in one container and switches between them from a two-tab bar. The
 * first fragment is added under the tag "zhuanye" when the views are set up. The second is added
 * under "quwei" the first time its tab is chosen, and is only hidden or shown after that.
 * currentTag names the fragment now on screen; each tab change hides that fragment, shows or adds
 * the chosen one and moves the underline views to match.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.fragment.QuWeiTestFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.ZhuanYeTestFragment;
import com.valtatia.ylxl.enterprise.customer.tabbar.OnTabSelectedListener;
import com.valtatia.ylxl.enterprise.customer.tabbar.TextButton;
import com.valtatia.ylxl.enterprise.customer.tabbar.TextTabBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 心里测试activity
 */
public class PsychologicalTestActivity extends BaseActivity implements OnTabSelectedListener{
    //主界面
    private TextView titleText;
    private ImageButton backButton;

    //Tab button tabbar
    private TextTabBar tabBar;
    private View specialtyLine, interestLine;

    //content
    private List<Fragment> fragments = new ArrayList<>();
    private String currentTag;

    /**
     * The older hook order: layout, data, views, events.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        // Does not call super.initPage, so these four steps replace the base class's own sequence;
        // bindEvents uses the views that initViews finds, so that order must hold.
        setContentLayout();
        initData();
        initViews();
        bindEvents();
    }

    public void setContentLayout() {
        setContentView(R.layout.psychologicaltest_layout);
    }

    @Override
    public void initData() {
        // Logs the analytics event "main_testTap" each time the page is created.
        MobclickAgent.onEvent(this, "main_testTap");
    }

    @Override
    public void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_back);

        tabBar = (TextTabBar) findViewById(R.id.psyTest_texttabbar);
        specialtyLine = findViewById(R.id.line_psy_specialty);
        interestLine = findViewById(R.id.line_psy_interest);

        // List positions match tab indexes: position 0 is the first tab's fragment and position 1
        // the second's.
        fragments.add(new ZhuanYeTestFragment());
        fragments.add(new QuWeiTestFragment());
        currentTag = "zhuanye";
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_psyTest_content, fragments.get(0), currentTag)
                .commit();
    }

    public void bindEvents() {
        titleText.setText("心检中心");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        tabBar.setOnTabSelectedListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        if(view == backButton) {
            finish();
        }
    }

    @Override
    public void onTabSelected(TextButton button, int index) {
        //跟换fragment
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The visible fragment is found by its tag, so currentTag must name a fragment that has
        // already been added.
        ft.hide(getSupportFragmentManager().findFragmentByTag(currentTag));
        // Any index other than 0 or 1 leaves the transaction uncommitted, so the hide never takes
        // effect and currentTag stays the same.
        switch (index) {
            case 0:
                currentTag = "zhuanye";
                ft.show(fragments.get(0)).commit();
                specialtyLine.setVisibility(View.VISIBLE);
                interestLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                currentTag = "quwei";
                // Checking isAdded keeps the second fragment from being added twice; only the
                // first visit to this tab adds it.
                if (fragments.get(1).isAdded()) {
                    ft.show(fragments.get(1)).commit();
                } else {
                    ft.add(R.id.fl_psyTest_content, fragments.get(1), "quwei").commit();
                }
                specialtyLine.setVisibility(View.INVISIBLE);
                interestLine.setVisibility(View.VISIBLE);

                break;
        }
    }
}
