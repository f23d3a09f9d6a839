/*
 * Wraps a platform Dialog built from one layout that holds a title, a body, a progress bar and up
 * to two buttons. The constructor builds the dialog at once, so any setter can be called before or
 * after show(). Each setter fills in its views and makes them visible, and setBody also hides the
 * progress bar. The context must be an Activity, because the dialog width is read from its window
 * manager.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;

/**
 * 自定义的Alert Dialog(包含标题，包含内容，确定，取消按钮)
 */
public class CustomAlertDialog
{
    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView bodyView;
    private Button cancelButton, okButton;
    private ProgressBar progressBar;
    private View titleLine, bottomLine;
    /**
     * Caller data carried with the dialog; nothing in this class reads it.
     */
    private Object tag;


    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public CustomAlertDialog(Context context) {
        this.context = context;
        buildDialog();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the title together with its divider line; until this is called, both keep whatever
     * visibility the layout gives them.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        titleLine.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
    }


    /**
     * Swapping the progress bar for the text lets one dialog start as a loading indicator and
     * later show a message.
     */
    public void setBody(String body) {
        progressBar.setVisibility(View.GONE);
        bodyView.setVisibility(View.VISIBLE);
        bodyView.setText(body);
    }

    /**
     * The bottom divider is shown only together with the cancel button, so a dialog with just an
     * OK button has no divider.
     */
    public void setCancelButton(View.OnClickListener listener, String label) {
        cancelButton.setText(label);
        cancelButton.setOnClickListener(listener);
        bottomLine.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);

    }

    public void setOkButton(View.OnClickListener listener, String label) {
        setOkButtonWithBold(listener, label, false);
    }

    /**
     * 带加粗样式的确定按钮
     */
    public void setOkButtonWithBold(View.OnClickListener listener, String label,boolean isBold){
        // Passing false does not undo a bold style set by an earlier call with true.
        if(isBold){
            okButton.getPaint().setFakeBoldText(true);
        }
        okButton.setText(label);
        okButton.setOnClickListener(listener);
        okButton.setVisibility(View.VISIBLE);
    }



    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * The content is four fifths of the screen wide, so a 1080-pixel-wide screen gives 864 pixels,
     * and its height wraps the content.
     */
    private void buildDialog() {
        dialog = new Dialog(context, R.style.custom_dialog);
        View content = LayoutInflater.from(context).inflate(R.layout.widget_custom_dialog, null);
        dialog.setContentView(content, new LinearLayout.LayoutParams(getScreenWidth() * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));

        titleView = (TextView) content.findViewById(R.id.customer_alert_title);
        bodyView = (TextView) content.findViewById(R.id.customer_alert_body);
        cancelButton = (Button) content.findViewById(R.id.customer_alert_cancel);
        okButton = (Button) content.findViewById(R.id.customer_alert_ok);
        titleLine=(View)content.findViewById(R.id.customer_alert_titleline);
        progressBar = (ProgressBar) content.findViewById(R.id.customer_alert_bar);
        bottomLine=(View)content.findViewById(R.id.customer_alert_line);

        // Touches outside the dialog never close it; whether the back key does is left to
        // setCancelable.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The cast requires the context to be an Activity; any other context throws ClassCastException
     * while the constructor is still running.
     */
    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;


    }

}
