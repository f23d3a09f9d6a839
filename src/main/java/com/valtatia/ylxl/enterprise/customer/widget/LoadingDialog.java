/*
 * Shows a ProgressDialog whose content is a custom layout with one line of message text. That
 * layout is inflated once in the constructor and attached on the first show; later calls only
 * change the text. The context must be an Activity, because showing casts it to check whether it
 * is finishing.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;

/**
 * 自定义的Loading dialog（只包含文字说明）
 */
public class LoadingDialog {
    private Context mContext;
    private ProgressDialog progressDialog;
    private TextView messageView;
    private View contentView;
    private boolean contentAttached;

    public LoadingDialog(Context context) {
        this.mContext = context;
        initDialog();
    }

    private void initDialog(){
        contentView = LayoutInflater.from(mContext).inflate(
                R.layout.widget_loadingdialog, null);
        messageView = (TextView) contentView.findViewById(R.id.loadingdialog_msgview);
        // An alpha of 120 out of 255 leaves the background about half transparent.
        contentView.getBackground().setAlpha(120);

        progressDialog = new ProgressDialog(mContext,R.style.MyDialogStyle);
        // 禁止点击其他区域
        progressDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * 根据需要的文字展示display
     */
    public void showWithMessage(String msg) {
        // While the dialog is visible only the text changes; show is not called again.
        if (progressDialog.isShowing()) {
            messageView.setText(msg);
        } else {
            // activity没有在结束的状态是显示，避免调用的时候出现WindowLeaked的bug
            if (!((Activity) mContext).isFinishing()) {
                messageView.setText(msg);
                // The content view is set after show, once the dialog has built its own content,
                // and contentAttached makes sure it is set only once.
                progressDialog.show();
                if (!contentAttached) {
                    progressDialog.setContentView(contentView);
                    contentAttached = true;
                }
            }

        }
    }


    /**
     * 消除display
     */
    public void dismiss() {
        // The dialog is dismissed even while the Activity is finishing, so that it is not left
        // attached to the Activity's window.
        if (this.progressDialog != null
                && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 设置是否可取消
     */
    public void setCancelable(boolean cancellable){
        // Controls whether the back key can cancel the dialog; outside touches stay disabled
        // either way.
        progressDialog.setCancelable(cancellable);
    }

    public boolean isShowing(){
    	return progressDialog.isShowing();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener){
        progressDialog.setOnCancelListener(cancelListener);
    }
}
