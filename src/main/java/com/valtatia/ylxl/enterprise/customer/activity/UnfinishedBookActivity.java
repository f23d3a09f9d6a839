/*
 * Hosts a SeriousConsultFragment created with the flag true inside this screen's container, and
 * the title's back arrow closes the screen.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.fragment.SeriousConsultFragment;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

public class UnfinishedBookActivity extends BaseActivity {
    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, UnfinishedBookActivity.class));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_unfinished_book);
    }

    @Override
    protected void bindListeners() {
        ((AppTitle)ViewUtils.findView(this,R.id.mAppTitle)).setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // replace, not add, so the container holds a single instance of this fragment.
        SeriousConsultFragment fragment = SeriousConsultFragment.newInstance(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_unfinished_fragment, fragment).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {

    }
}
