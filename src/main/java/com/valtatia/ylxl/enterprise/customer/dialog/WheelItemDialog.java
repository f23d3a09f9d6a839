/*
 * Shows a wheel of items in a custom-styled dialog and hands the chosen item to a listener when
 * the OK button is pressed. Callers supply the list through setItems, which also makes the first
 * item the default and refreshes the inner adapter that draws each item as a centred text row. The
 * current choice lives in selectedItem and is refreshed from the wheel's position in three places:
 * selectItem, the end-of-fling callback and show. The OK handler passes that item to the listener,
 * if one is set, and then dismisses the dialog.
 */
package com.valtatia.ylxl.enterprise.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.widget.WheelLayout;
import com.valtatia.ylxl.enterprise.customer.widget.WheelView;

import java.util.List;

public class WheelItemDialog extends Dialog {

    /**
     * Read only once, in initView during construction, so the value it holds at that moment is
     * what the TextView shows; later assignments to the field do not reach the view.
     */
    String hint="";
    private List<WheelItem> items = null;
    private WheelView wheelView = null;

    private WheelAdapter adapter = new WheelAdapter();
    private OnItemConfirmListener confirmListener;
    /**
     * Item given to the confirm listener; it stays null until a non-empty list is set or a wheel
     * position is read back, so confirming before that delivers null.
     */
    private WheelItem selectedItem = null;

    public WheelItemDialog(Context context) {
        super(context, R.style.custom_dialog);
        initView();
    }

    public void setItems(List<WheelItem> items) {
        this.items = items;
        // Only a non-empty list moves the selection; a null or empty list leaves the earlier
        // selectedItem in place.
        if (null != items && !items.isEmpty()) {
            this.selectedItem = items.get(0);
        }
        // Makes the wheel re-query getCount and getView, which read the new list straight from
        // this dialog's items field.
        this.adapter.notifyDataSetChanged();
    }
    public void setConfirmListener(OnItemConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    private void initView() {
        this.setContentView(R.layout.dialog_wheel_item);
        this.wheelView = (WheelView) this.findViewById(R.id.wheel_dialog_wheel_item);
        TextView textView = (TextView)findViewById(R.id.tv);
        textView.setText(hint);
        this.wheelView.setOnEndFlingListener(this.onEndFlingListener);
        this.wheelView.setSoundEffectsEnabled(true);
        this.wheelView.setScrollCycle(true);
        this.wheelView.setAdapter(this.adapter);

        // The listener is called before dismiss, so it sees the selection as it was when the
        // button was pressed.
        this.findViewById(R.id.btn_dialog_wheel_item_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != confirmListener) {
                    confirmListener.onItemConfirm(selectedItem);
                }
                WheelItemDialog.this.dismiss();
            }
        });
    }

    /**
     * Keeps the wheel and the stored item in step; when items is set, i must be a valid index, or
     * List.get throws.
     */
    public void selectItem(int i) {
        this.wheelView.setSelection(i);
        this.selectedItem =  null != this.items ? this.items.get(i) : null;
    }

    @Override
    public void show() {
        // A position of -1 is treated as no selection and keeps the earlier item; any other
        // position re-syncs selectedItem with what the wheel shows as the dialog opens.
        int ri = this.wheelView.getSelectedItemPosition();
        if (-1 != ri) {
            this.selectedItem = null != this.items ? this.items.get(ri) : null;
        }
        super.show();
    }

    /**
     * Runs when a fling comes to rest, so after the user spins the wheel selectedItem matches the
     * item now under the selector.
     */
    private WheelLayout.OnEndFlingListener onEndFlingListener = new WheelLayout.OnEndFlingListener() {
        @Override
        public void onEndFling(WheelLayout wheel) {
            int selectedIndex = wheel.getSelectedItemPosition();
            selectedItem = null != WheelItemDialog.this.items ? WheelItemDialog.this.items.get(selectedIndex) : null;
        }
    };

    private class WheelAdapter extends BaseAdapter {
        /**
         * Each row fills the wheel's width and wraps its text height.
         */
        int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT, itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        @Override
        public int getCount() {
            return (null != items) ? items.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        public WheelItem getItemAt(int i) {
            return (null != items) ? items.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            TextView textView = null;

            // Only a newly created view gets layout params, centring, 20dip text and black colour;
            // a recycled convertView already has them, so only its text is replaced below.
            if (null == convertView) {
                convertView = new TextView(getContext());
                convertView.setLayoutParams(new WheelLayout.WheelLayoutParams(itemWidth, itemHeight));
                textView = (TextView) convertView;
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                textView.setTextColor(Color.BLACK);
            }

            // textView is non-null only on the creation path, and the recycled view is cast
            // instead; the item must be non-null here because getValueString is called on it.
            WheelItem wheelItem = getItemAt(i);
            ((textView == null) ? ((TextView) convertView) : textView).setText(wheelItem.getValueString());
            return convertView;
        }
    }


    public interface WheelItem {
        public String getValueString();
    }

    public interface OnItemConfirmListener {
        void onItemConfirm(WheelItem item);
    }
}
