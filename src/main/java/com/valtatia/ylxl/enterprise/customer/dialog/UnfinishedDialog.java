/*
 * Sends an UnfinishedBookCountRequest and, only when the returned count is above zero, shows a
 * full-screen notice. Its OK button starts UnfinishedBookActivity and its close icon just
 * dismisses it. show builds a fresh dialog for each new activity and sends the request, and the
 * response handler shows that dialog. onDismiss clears the dialog, its views and the activity, so
 * the next show starts over. The dialog field also acts as a generation marker: any response for a
 * dialog that has since been replaced or dismissed is dropped.
 */
package com.valtatia.ylxl.enterprise.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.activity.UnfinishedBookActivity;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.UnfinishedBookCountRequest;
import com.valtatia.ylxl.enterprise.customer.util.DisplayUtils;

import glong.util.ViewUtils;

public class UnfinishedDialog implements DialogInterface.OnDismissListener,
        View.OnClickListener {
    /**
     * Null until show builds a dialog, and null again after that dialog is dismissed or replaced.
     */
    private Dialog dialog;

    private TextView titleView;
    private TextView msgView;
    private Button okButton;

    /**
     * Stored even when show returns early, but only sent by the next requestData.
     */
    private int requestType;
    /**
     * Guards show: while it equals the activity passed in, no new dialog or request is made.
     */
    private BaseActivity activity;

    private void requestData() {
        // Captures the dialog current at send time. Example: if show runs for activity A and then
        // for B before A's response arrives, the field now holds B's dialog, so A's response is
        // ignored.
        final Dialog requestDialog = dialog;
        activity.sendRequest(new UnfinishedBookCountRequest(requestType).setCallback(
                new JsonRequest.ResultListener<UnfinishedBookCountRequest.UnfinishedBookCountResponse>() {
                    @Override
                    public void onResult(boolean ok,
                                         UnfinishedBookCountRequest.UnfinishedBookCountResponse response) {
                        // Only the response for the dialog that is still current is applied.
                        if (requestDialog != null && requestDialog == dialog) {
                            requestCallback.onResult(ok, response);
                        }
                    }
                }),
                false, null, true);
    }

    /**
     * Field initializers run at construction, so this handler exists before any requestData call
     * even though it is declared below that method.
     */
    private JsonRequest.ResultListener<UnfinishedBookCountRequest.UnfinishedBookCountResponse>
            requestCallback = new JsonRequest.ResultListener<UnfinishedBookCountRequest
            .UnfinishedBookCountResponse>() {
        @Override
        public void onResult(boolean ok, UnfinishedBookCountRequest.UnfinishedBookCountResponse response) {
            // A failed request, a response not flagged successful, or a zero count leaves the
            // dialog built but never shown.
            if (ok && response.isSuccess() && response.unfinishedCount > 0) {
                // 显示弹窗
                UnfinishedDialog.this.msgView.setText(String.format
                        ("有%d个需要您确认完成的服务，请您马上查看。", response.unfinishedCount));
                UnfinishedDialog.this.dialog.show();
            }
        }
    };

    public void show(BaseActivity activity, int requestType) {
        this.requestType = requestType;
        // Calling again with the same activity returns without any request. This includes after a
        // zero-count response, because that dialog was never shown, so it was never dismissed and
        // the activity was never cleared.
        if (this.activity == activity) {
            return;
        }
        // Only a dialog that is showing is dismissed here; a built but unshown one is simply
        // replaced by initDialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        this.activity = activity;
        initDialog();
        requestData();
    }

    private void initDialog() {
        dialog = new Dialog(activity, R.style.custom_dialog);
        View root = LayoutInflater.from(activity).inflate(R.layout
                .dialog_notify_unfinish_service, null, false);
        titleView = ViewUtils.findView(root, R.id.tv_dialogNotifyUnfinished_title);
        msgView = ViewUtils.findView(root, R.id.tv_dialogNotifyUnfinished_msg);
        msgView.setText(null);
        okButton = ViewUtils.findViewOnClick(root, R.id.bt_dialogNotifyUnfinished_ok, this);
        okButton.setSelected(true);
        ViewUtils.findViewOnClick(root, R.id.iv_dialogNotifyUnfinishedService_close, this);

        Point screenSize = DisplayUtils.getScreenSize((Context) activity);
        // The content view is given the full screen size reported by DisplayUtils.
        dialog.setContentView(root, new ViewGroup.LayoutParams(screenSize.x, screenSize.y));
        dialog.setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_dialogNotifyUnfinished_ok:
                if (dialog != null) {
                    dialog.dismiss();
                }
                UnfinishedBookActivity.start(activity);
                break;
            case R.id.iv_dialogNotifyUnfinishedService_close:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dialog argument shadows the field. Comparing the two keeps a dismissal of a dialog
        // that show has already replaced from wiping the new dialog's state.
        if (dialog == this.dialog) {
            this.dialog = null;
            msgView = null;
            titleView = null;
            okButton = null;
            this.activity = null;
        }
    }
}
