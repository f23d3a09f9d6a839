/*
 * Holds one PopupWindow whose content switches between a shared option list and a filter panel
 * that is inflated on first use; each showConditions call picks one by kind. The kind and button
 * of the latest call are kept in fields, and the item and confirm handlers read them later to
 * decide which listener methods fire. A static flag records whether a popup is showing: it is set
 * on show and cleared in onDismiss, which also notifies the dismiss and panel listeners.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.PopupWindowAdapter;
import com.valtatia.ylxl.enterprise.customer.e.SearchPanelListener;
import com.valtatia.ylxl.enterprise.customer.option.Option;
import com.valtatia.ylxl.enterprise.customer.option.SimpleOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of ClassifyFindFragment's condition buttons, with the choices of the current filter
 * code (util/FilterPopup): panel 1 lists the type names the caller gives (onTypeSelected(row)),
 * panel 3 the sort rows 默认排序/评价最好/预约次数最多 (onSortSelected(row)), panel 4 the
 * advanced filter's sex and service groups; its confirm reports
 * onOtherSelected(area as given, sex -10001/0/1, service -10001/2/7/8, 0, 0). The area group is
 * hidden: a city cannot travel through the caller's int values. Every choice also reports
 * onFilterSelected(button), the button number the panel was opened for.
 */
public class ConditionPopup implements AdapterView.OnItemClickListener, View.OnClickListener,
        PopupWindow.OnDismissListener {

    /**
     * Static, so every instance shares it: the latest show or dismiss of any ConditionPopup
     * decides its value.
     */
    private static boolean popupShowing;

    private final Context context;
    private final PopupWindow popup;
    private final ConditionSelectListener selectListener;
    private final SearchPanelListener panelListener;
    private final PopupWindow.OnDismissListener dismissListener;
    private final View listContent;
    private final ListView listView;
    private View filterContent;
    private List<Option> options;
    /**
     * kind and button come from the latest showConditions call; area is set only for kind 4 and is
     * reported back unchanged on confirm.
     */
    private int kind, button, area;

    public ConditionPopup(Context context, int width, int height, ConditionSelectListener selectListener,
            SearchPanelListener panelListener, PopupWindow.OnDismissListener dismissListener) {
        this.context = context;
        this.selectListener = selectListener;
        this.panelListener = panelListener;
        this.dismissListener = dismissListener;
        listContent = LayoutInflater.from(context).inflate(R.layout.layout_popup_window_listview, null);
        listView = (ListView) listContent.findViewById(R.id.lv_popup_window);
        listView.setOnItemClickListener(this);
        popup = new PopupWindow(width, height);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOnDismissListener(this);
    }

    public static boolean isPopupShowing() {
        return popupShowing;
    }

    /**
     * kind: 1 types (names), 3 sort, 4 filter. selected is the row to highlight (panel 4: the area
     * value, handed back unchanged); button is reported through onFilterSelected.
     */
    public void showConditions(String[] names, View anchor, int kind, int selected, int subSelected,
            int unused, int button) {
        this.kind = kind;
        this.button = button;
        // Kind 4 skips the list entirely; selected is stored as area rather than used as a
        // highlighted row.
        if (kind == 4) {
            area = selected;
            popup.setContentView(getFilterContent());
        } else {
            // A new option list on each call, so rows from a previous kind never remain.
            options = new ArrayList<Option>();
            if (kind == 1) {
                for (int i = 0; i < names.length; i++) {
                    options.add(new SimpleOption(i, names[i]));
                }
            } else {
                options.add(new SimpleOption(-10001, "默认排序"));
                options.add(new SimpleOption(1, "评价最好"));
                options.add(new SimpleOption(2, "预约次数最多"));
            }
            listView.setAdapter(new PopupWindowAdapter(context, options, selected));
            popup.setContentView(listContent);
        }
        popup.showAsDropDown(anchor);
        popupShowing = true;
    }

    private View getFilterContent() {
        // Inflated once and reused, so the sex and service choices stay between openings until
        // clean is pressed.
        if (filterContent == null) {
            filterContent = LayoutInflater.from(context).inflate(R.layout.layout_popup_window_advanced_filter, null);
            filterContent.findViewById(R.id.rg_filter_arrea).setVisibility(View.GONE);
            filterContent.findViewById(R.id.bt_filter_confirm).setOnClickListener(this);
            filterContent.findViewById(R.id.bt_filter_clean).setOnClickListener(this);
            clearFilter();
        }
        return filterContent;
    }

    private void clearFilter() {
        ((RadioGroup) filterContent.findViewById(R.id.rg_filter_sex)).check(R.id.rb_filter_sex_default);
        ((RadioGroup) filterContent.findViewById(R.id.rg_filter_serveManner)).check(R.id.rb_filter_serveManner_default);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing here runs onDismiss and its dismiss and panel listeners before the selection
        // callbacks below.
        closePopup();
        // position is the list row, and the list has no header, so with names {"A","B"} a tap on B
        // reports onTypeSelected(1).
        if (kind == 1) {
            selectListener.onTypeSelected(position);
        } else {
            selectListener.onSortSelected(position);
        }
        selectListener.onFilterSelected(button);
    }

    @Override
    public void onClick(View v) {
        // Clean only resets the groups and keeps the popup open; any other click that reaches this
        // point is treated as confirm.
        if (v.getId() == R.id.bt_filter_clean) {
            clearFilter();
            return;
        }
        int sexId = ((RadioGroup) filterContent.findViewById(R.id.rg_filter_sex)).getCheckedRadioButtonId();
        int serviceId = ((RadioGroup) filterContent.findViewById(R.id.rg_filter_serveManner)).getCheckedRadioButtonId();
        // Any id not matched, including the default buttons and no selection (-1), maps to -10001;
        // for example, female gives 1.
        int sex = sexId == R.id.rb_filter_male ? 0 : sexId == R.id.rb_filter_female ? 1 : -10001;
        int service = serviceId == R.id.rb_filter_onlineConsult ? 2 : serviceId == R.id.rb_filter_phoneConsult ? 7
                : serviceId == R.id.rb_filter_offlineConsult ? 8 : -10001;
        closePopup();
        // The last two values are always zero from this panel.
        selectListener.onOtherSelected(area, sex, service, 0, 0);
        selectListener.onFilterSelected(button);
    }

    public void closePopup() {
        popup.dismiss();
    }

    public void hidePanel() {
        closePopup();
    }

    @Override
    public void onDismiss() {
        // Cleared on any dismissal, whether by a choice, by closePopup or by an outside touch.
        popupShowing = false;
        dismissListener.onDismiss();
        panelListener.onPanelHidden();
    }
}
