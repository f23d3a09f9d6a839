/*
 * Closes the confirmation dialog and does nothing else, so no save request is sent and the
 * dialog's 确定 path is the only one that saves.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;

import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;

/**
 * 取消 in PerfectInformationDepidActivity's confirmation: closes the dialog.
 */
class ConfirmCancelListener implements View.OnClickListener {
    private final CustomAlertDialog dialog;

    ConfirmCancelListener(PerfectInformationDepidActivity activity, CustomAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
