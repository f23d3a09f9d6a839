/*
 * Wraps a plain Dialog with a title, a body and an OK button, all built in the constructor and
 * filled in through setters before show. The caller decides what OK does. No click listener is
 * attached by default, so the handler passed to setOkClickListener must call dismiss itself if the
 * dialog should close.
 */
package com.valtatia.ylxl.enterprise.customer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;

public class PhoneNotifyDialog {

    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView bodyView;
    private Button okButton;
    private View titleLine;

    /**
     * context must be an Activity, because getScreenWidth casts it during construction and any
     * other Context throws ClassCastException here.
     */
    public PhoneNotifyDialog(Context context) {
        this.context = context;
        initView();
    }

    public void show() {
        // Skipping show while the dialog is already showing makes repeated calls harmless.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Takes a CharSequence so that styled text spans reach the TextView intact.
     */
    public void setBody(CharSequence format) {
        bodyView.setText(format);
    }

    public void setOkClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    private void initView() {
        dialog = new Dialog(context, R.style.custom_dialog);
        View root = LayoutInflater.from(context).inflate(R.layout
                .widget_notify_phone_custom_dialog, null);
        // Four fifths of the screen width, computed before dividing; for example, 720 pixels gives
        // 576.
        int width = getScreenWidth() * 4 / 5;
        dialog.setContentView(root, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = (TextView) root.findViewById(R.id.customer_alert_title);
        bodyView = (TextView) root.findViewById(R.id.customer_alert_body);
        okButton = (Button) root.findViewById(R.id.customer_alert_ok);
        titleLine = root.findViewById(R.id.customer_alert_titleline);
        // Outside taps leave the dialog open; the Back key is not blocked here.
        dialog.setCanceledOnTouchOutside(false);
    }

    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
