/*
 * Shows a result package passed in through the static pendingResultPackage. initData takes the
 * package and clears the field so it is used only once, then sorts it. Views are built only when a
 * package was taken; otherwise the activity finishes with no views set up. The title comes from
 * the package's type name, and the list is shown by AnswerListAdapter.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuWerCePingResultPackageEntity;

public class TestQuWeriCePingShowAnswerActivity extends BaseActivity {
    private TextView titleView;
    private ImageButton backButton;
    private ListView listView;
    private AnswerListAdapter adapter;
    /**
     * Holds the package taken from pendingResultPackage for this screen.
     */
    TestQuWerCePingResultPackageEntity resultPackage;
    /**
     * Set by ScaleTestInterestActivity just before it starts this screen.
     */
    static TestQuWerCePingResultPackageEntity pendingResultPackage;

    /**
     * The older hook order: layout, data, views, listeners.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        initLayout();
        initData();
        // initData calls finish but returns normally, so this check stops the view setup that
        // would otherwise run without a package.
        if (resultPackage == null) {
            return;
        }
        initView();
        initListener();
    }

    public void initLayout() {
        setContentView(R.layout.activity_test_qwcp_show_answer);
    }

    @Override
    public void initData() {
        resultPackage = pendingResultPackage;
        pendingResultPackage = null;
        if (resultPackage == null) {
            // Nothing to show when the screen is recreated after the package was taken.
            finish();
            return;
        }
        // Sorting happens before initView creates the adapter, so the adapter sees the package
        // already sorted.
        resultPackage.sort();
    }

    public void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(resultPackage.getTypeName());

        backButton = (ImageButton) findViewById(R.id.ib_title_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lv_activityTestQwcpShowAnswer_content);
        adapter = new AnswerListAdapter(this);
        listView.setAdapter(adapter);
    }

    public void initListener() {
    }

    @Override
    public void onClickEvent(View v) {
        if (v == backButton) {
            this.finish();
        }
    }
}
