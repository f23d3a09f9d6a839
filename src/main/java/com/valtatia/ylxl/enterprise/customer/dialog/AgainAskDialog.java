/*
 * Shows a two-button confirmation dialog four fifths of the screen wide. The negative button only
 * closes the dialog. The positive button notifies the registered listener and then closes the
 * dialog. Taps outside the dialog are ignored.
 */
package com.valtatia.ylxl.enterprise.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valtatia.ylxl.enterprise.customer.R;

import glong.util.ViewUtils;

/**
 * 再次询问弹窗
 */
public class AgainAskDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * May stay null, in which case the positive button just closes the dialog.
     */
    private ConfirmListener listener;

    public AgainAskDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        // The buttons are wired here in the constructor. setListener can still be called later,
        // because the listener field is only read when a button is clicked.
        initView();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_again_ask_question, null);
        // Multiplies before dividing, so the integer result is exact to the pixel: a
        // 1080-pixel-wide screen gives 1080*4/5 = 864.
        int width = getScreenWidth() * 4 / 5;
        setContentView(root, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        ViewUtils.findViewOnClick(root, R.id.bt_dialogAgainAsk_n, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ViewUtils.findViewOnClick(root, R.id.bt_dialogAgainAsk_y, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, while the dialog is still showing.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        // Only outside touches are blocked; the Back key can still cancel the dialog without
        // calling the listener.
        setCanceledOnTouchOutside(false);
    }

    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the display through the dialog's own window, which exists once the Dialog
        // constructor has run.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
