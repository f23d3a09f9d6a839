package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;

/**
 * 提交按钮 (PerfectInformationDepidActivity): asks for confirmation before the information is saved.
 */
class DeptCommitListener implements View.OnClickListener {
    private final PerfectInformationDepidActivity activity;

    DeptCommitListener(PerfectInformationDepidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCommitConfirm();
    }
}
