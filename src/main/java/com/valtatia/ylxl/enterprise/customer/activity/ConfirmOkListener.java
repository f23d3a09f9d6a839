package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;

/**
 * 确定 in PerfectInformationDepidActivity's confirmation: closes the dialog and saves the
 * enterprise, department, position and name; the screen hears back as a DeptBindView.
 */
class ConfirmOkListener implements View.OnClickListener {
    private final PerfectInformationDepidActivity activity;
    private final CustomAlertDialog dialog;

    ConfirmOkListener(PerfectInformationDepidActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.showLoading(activity.getString(R.string.loading));
        activity.deptService.bind(activity.openAuth, activity.deptEntity, activity.userId,
                activity.positionInput.getText().toString(), activity.nameInput.getText().toString(), activity);
    }
}
