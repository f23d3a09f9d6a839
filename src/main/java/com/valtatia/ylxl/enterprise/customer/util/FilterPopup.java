/*
 * Builds and shows three drop-down popups below an anchor view. A category list and a sort list
 * share one ListView and content view; an advanced filter panel has radio groups for sex, serve
 * manner and area, plus a city picker dialog. List clicks and confirmed filter values go to
 * FilterListener. Each dismissal is reported to PopupDismissListener, which must be set before any
 * show call because the dismiss handlers call it unchecked. Radio changes edit a working set of
 * filter values, confirm copies it to a saved set, and any dismissal copies the saved set back,
 * which drops unconfirmed edits.
 */
package com.valtatia.ylxl.enterprise.customer.util;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.PopupWindowAdapter;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.dialog.arrea.CityPickerDialog;
import com.valtatia.ylxl.enterprise.customer.option.Option;
import com.valtatia.ylxl.enterprise.customer.option.SimpleOption;

import java.util.ArrayList;
import java.util.List;

public class FilterPopup implements View.OnClickListener, AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener, CityPickerDialog.OnCityConfirmListener {

    /**
     * Shared by the category and sort popups; its adapter and click listener are replaced each
     * time either popup is shown.
     */
    private ListView listView;
    private View listContentView;
    private PopupWindow categoryPopup;
    private PopupWindow sortPopup;
    private PopupWindow filterPopup;
    private List<? extends Option> categories;
    private PopupWindowAdapter adapter;
    private BaseActivity activity;
    /**
     * A list popup's show method sets exactly one of sortMode and categoryMode to true;
     * onItemClick uses them to choose which list a position refers to.
     */
    private boolean sortMode = false;
    private boolean categoryMode = false;
    private CityPickerDialog areaDialog;
    private RadioGroup sexGroup, serveMannerGroup, areaGroup;
    private RadioButton sexDefaultButton, maleButton, femaleButton,
            serveMannerDefaultButton, onlineConsultButton,
            phoneConsultButton, offlineConsultButton, areaDefaultButton,
            areaSelectButton;
    private Button confirmButton, cleanButton;
    // -10001 表示不限（默认选项）
    private int savedSexValue = -10001,
            savedServeMannerValue = -10001;
    /**
     * null means no area restriction.
     */
    private String savedAreaValue = null;
    /**
     * Working copies edited by the radio groups and the picker; only confirm copies them into the
     * saved values above.
     */
    private int selectedSex = -10001,
            selectedServeManner = -10001;
    private String selectedArea = null;
    
    private FilterListener filterListener = null;
    private PopupDismissListener popupListener;
    public interface PopupDismissListener {
        void onCategoryDismissed();
        void onSortDismissed();
        void onFilterDismissed();
    }
    
    public void setPopupListener(PopupDismissListener listener) {
        this.popupListener = listener;
    }
    
    /**
     * Built once, with three fixed entries, on the first sort popup.
     */
    private List<? extends Option> sortItems;
    private View anchorView;

    /**
     * Inflates only the shared list view; the popups are created lazily on first show.
     */
    public FilterPopup(BaseActivity context) {
        activity = context;
        listContentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_window_listview, null);
        listView = (ListView) listContentView.findViewById(R.id.lv_popup_window);
    }

    private void createSortPopup() {
        // 创建弹出窗口
        sortPopup = new PopupWindow(listContentView);
        sortPopup.setAnimationStyle(R.style.popup_window_anim);
        sortPopup.setTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        sortPopup.setWidth(NetworkUtils.getScreenWidth(activity) * 3 / 5);
    }
    
    private void createFilterPopup() {
        View filterContentView = LayoutInflater.from(activity).inflate(
                R.layout.layout_popup_window_advanced_filter, null);
        
        confirmButton = (Button) filterContentView.findViewById(
                R.id.bt_filter_confirm);
        cleanButton = (Button) filterContentView.findViewById(
                R.id.bt_filter_clean);
        sexGroup = (RadioGroup) filterContentView.findViewById(
                R.id.rg_filter_sex);
        serveMannerGroup = (RadioGroup) filterContentView.findViewById(
                R.id.rg_filter_serveManner);
        areaGroup = (RadioGroup) filterContentView.findViewById(
                R.id.rg_filter_arrea);
        sexDefaultButton = (RadioButton) filterContentView.findViewById(
                R.id.rb_filter_sex_default);
        maleButton = (RadioButton) filterContentView.findViewById(
                R.id.rb_filter_male);
        femaleButton = (RadioButton) filterContentView.findViewById(
                R.id.rb_filter_female);
        serveMannerDefaultButton = (RadioButton) filterContentView.findViewById(
                R.id.rb_filter_serveManner_default);
        onlineConsultButton = (RadioButton) filterContentView.findViewById(
                R.id.rb_filter_onlineConsult);
        phoneConsultButton = (RadioButton) filterContentView.findViewById(
                R.id.rb_filter_phoneConsult);
        offlineConsultButton = (RadioButton) filterContentView.findViewById(
                R.id.rb_filter_offlineConsult);
        areaDefaultButton = (RadioButton) filterContentView.findViewById(
                R.id.rb_filter_arrea_default);
        areaSelectButton = (RadioButton) filterContentView.findViewById(
                R.id.rb_filter_arrea_select);
        
        confirmButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        // The area button has a click listener as well as its group's check listener. The check
        // change fires only when the button becomes checked, while a click also arrives when it is
        // already checked, so the user can pick another city.
        areaSelectButton.setOnClickListener(this);
        
        // Runs before the group listeners are attached, so these initial checks neither call
        // onCheckedChanged nor open the area picker.
        resetFilter();
        
        sexGroup.setOnCheckedChangeListener(this);
        areaGroup.setOnCheckedChangeListener(this);
        serveMannerGroup.setOnCheckedChangeListener(this);
        
        filterPopup = new PopupWindow(filterContentView);
        filterPopup.setAnimationStyle(R.style.popup_window_anim);
        filterPopup.setTouchable(true);
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.setWidth(NetworkUtils.getScreenWidth(activity));
    }

    private void createCategoryPopup() {
        // 创建弹出窗口
        categoryPopup = new PopupWindow(listContentView);
        categoryPopup.setAnimationStyle(R.style.popup_window_anim);
        categoryPopup.setTouchable(true);
        categoryPopup.setFocusable(true);
        categoryPopup.setOutsideTouchable(true);
        categoryPopup.setBackgroundDrawable(new BitmapDrawable());
        categoryPopup.setWidth(NetworkUtils.getScreenWidth(activity) * 7 / 10);
    }
    
    public void showCategoryPopup(View anchorView, int selectedItemPosition) {
        // Both list popups wrap listContentView, so the other one is dropped here and rebuilt when
        // it is next shown.
        sortPopup = null;
        if(categoryPopup == null) {
            createCategoryPopup();
        }
        sortMode = false;
        categoryMode = true;
        // The list is the -10001 entry plus the stored question types; a size of 1 means no stored
        // types were present, so they are read again on the next show.
        if(categories == null || categories.size() == 1) {
            List<Option> categoryList = new ArrayList<Option>();
            categoryList.add(new SimpleOption(-10001, "全部类别"));
            categoryList.addAll(AppPreferences.getInstance().getQuestionTypeList());
            categories = categoryList;
        }
        adapter = new PopupWindowAdapter(activity, categories, selectedItemPosition);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Height follows the list's measured height from DisplayUtils.
        categoryPopup.setHeight(DisplayUtils.measureListViewHeight(listView));
        // Overrides the width set at creation with one third of the screen, e.g. 360 px on a 1080
        // px wide screen.
        categoryPopup.setWidth(NetworkUtils.getScreenWidth(activity) / 3);
        categoryPopup.showAsDropDown(anchorView);
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupListener.onCategoryDismissed();
            }
        });
    }
    
    public void showSortPopup(View anchorView, int selectedItemPosition) {
        categoryPopup = null;
        if(sortPopup == null) {
            createSortPopup();
        }
        sortMode = true;
        categoryMode = false;
        // Sort ids are -10001 for the default order and 1 and 2 for the others; these ids go to
        // onSortSelected.
        if(sortItems == null || sortItems.size() == 0) {
            List<Option> list = new ArrayList<Option>();
            list.add(new SimpleOption(-10001, "默认排序"));
            list.add(new SimpleOption(1, "评价最好"));
            list.add(new SimpleOption(2, "预约次数最多"));
            sortItems = list;
        }
        adapter = new PopupWindowAdapter(activity, sortItems, selectedItemPosition);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        sortPopup.setHeight(DisplayUtils.measureListViewHeight(listView));
        sortPopup.setWidth(NetworkUtils.getScreenWidth(activity) / 3);
        sortPopup.showAsDropDown(anchorView, 0, 0);
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupListener.onSortDismissed();
            }
        });
    }

    public void showFilterPopup(View anchorView) {
        if(filterPopup == null) {
            createFilterPopup();
        }
        // Puts the radio buttons in line with the working values, which equal the saved ones after
        // any earlier dismissal.
        restoreFilterSelection();
        areaDialog = new CityPickerDialog(activity, this);
        areaDialog.showWithWidth(activity.getScreenWidth());
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Fills the space from the anchor's bottom edge to the bottom of the screen; e.g. screen
        // height 1920, anchor top at y=300 and anchor height 120 give 1920 - 120 - 300 = 1500.
        filterPopup.setHeight(NetworkUtils.getScreenHeight(activity) - anchorView.getHeight() - location[1]);
        filterPopup.showAsDropDown(anchorView);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reverting to the saved values drops edits that were not confirmed; after confirm
                // the two sets are already equal.
                selectedSex = savedSexValue;
                selectedServeManner = savedServeMannerValue;
                selectedArea = savedAreaValue;
                if(areaDialog.isShowing()) {
                    areaDialog.dismiss();
                }
                popupListener.onFilterDismissed();
            }
        });
        this.anchorView = anchorView;
    }
    
    private void restoreFilterSelection() {
        // Each setChecked fires onCheckedChanged, which writes the same code back; codes outside
        // these cases leave that group unchanged.
        switch (selectedSex) {
        case -10001:
            sexDefaultButton.setChecked(true);
            break;
        case 0:
            maleButton.setChecked(true);
            break;
        case 1:
            femaleButton.setChecked(true);
            break;
        }
        
        switch (selectedServeManner) {
        case -10001:
            serveMannerDefaultButton.setChecked(true);
            break;
        case 2:
            onlineConsultButton.setChecked(true);
            break;
        case 7:
            phoneConsultButton.setChecked(true);
            break;
        case 8:
            offlineConsultButton.setChecked(true);
            break;
        }

        // Both null and the placeholder label mean no area; checking the default button fires
        // onCheckedChanged, which sets selectedArea to null.
        if(selectedArea == null) {
            areaDefaultButton.setChecked(true);
            areaSelectButton.setText("选择其他地区");
        } else {
            if(selectedArea.equals("选择其他地区")) {
                areaDefaultButton.setChecked(true);
                areaSelectButton.setText("选择其他地区");
            } else {
                // Checked without the group listener, which would reset the label and open the
                // picker.
                areaGroup.setOnCheckedChangeListener(null);
                areaSelectButton.setChecked(true);
                areaGroup.setOnCheckedChangeListener(this);
                areaSelectButton.setText(selectedArea);
            }
        }
    }

    public void setFilterListener(FilterListener listener) {
        filterListener = listener;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One handler serves all three groups, told apart by the checked button id; the codes here
        // mirror those in restoreFilterSelection.
        switch (checkedId) {
        //性别筛选
        case R.id.rb_filter_sex_default:
            selectedSex = -10001;
            break;
        case R.id.rb_filter_male:
            selectedSex = 0;
            break;
        case R.id.rb_filter_female:
            selectedSex = 1;
            break;
            
        //服务形式筛选
        case R.id.rb_filter_serveManner_default:
            selectedServeManner = -10001;
            break;
        case R.id.rb_filter_onlineConsult:
            selectedServeManner = 2;
            break;
        case R.id.rb_filter_phoneConsult:
            selectedServeManner = 7;
            break;
        case R.id.rb_filter_offlineConsult:
            selectedServeManner = 8;
            break;
            
        //区域筛选
        case R.id.rb_filter_arrea_default:
            // Like sex and serve manner, the cleared area takes effect only on confirm.
            areaSelectButton.setText("选择其他地区");
            selectedArea = null;
            break;
        // selectedArea keeps its previous value until onCityConfirm supplies a city.
        case R.id.rb_filter_arrea_select:
            areaSelectButton.setText("选择其他地区");
            showAreaDialog();
            break;
        }
    }
    
    /**
     * Creates the picker only if showFilterPopup has not already done so.
     */
    private void showAreaDialog() {
        if(areaDialog == null) {
            areaDialog = new CityPickerDialog(activity, this);
            areaDialog.showWithWidth(activity.getScreenWidth());
        }
        areaDialog.show();
    }

    @Override
    public void onCityConfirm(String province, String city) {
        //Force using "city" instead of "province"
        this.selectedArea = city;
        areaSelectButton.setText(selectedArea);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rb_filter_arrea_select:
            showAreaDialog();
            break;
        case R.id.bt_filter_confirm:
            // Commits the working values before notifying the listener; the dismiss handler then
            // copies them back unchanged.
            savedSexValue = selectedSex;
            savedServeMannerValue = selectedServeManner;
            savedAreaValue = selectedArea;
            if (filterListener != null) {
                filterListener.onFilterConfirmed(selectedSex, selectedServeManner, selectedArea);
            }
            if(filterPopup.isShowing()) {
                filterPopup.dismiss();
            }
            break;
        case R.id.bt_filter_clean:
            // Resets only the working values; without a confirm, the next dismissal restores the
            // saved ones.
            resetFilter();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Whichever list popup is showing is closed first, even when no FilterListener is set.
        if(sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        if(categoryPopup != null && categoryPopup.isShowing()) {
            categoryPopup.dismiss();
        }
        if (filterListener != null) {
            if(sortMode == true) {
                // position indexes the list the adapter was built from, and the id of that entry
                // is sent; e.g. position 2 of the sort list sends id 2.
                filterListener.onSortSelected(position, sortItems.get(position).getId());
                AnalyticsEvents.trackFindSortSelect(activity, sortItems.get(position).getName());
            }
            if(categoryMode == true) {
                filterListener.onCategorySelected(position, categories.get(position).getId());
                AnalyticsEvents.trackFindCategorySelect(activity, categories.get(position).getName());
            }
        }
    }
    
    /**
     * Checks the default buttons and clears the working values and the area label; the saved
     * values are untouched.
     */
    private void resetFilter() {
        sexDefaultButton.setChecked(true);
        serveMannerDefaultButton.setChecked(true);
        areaDefaultButton.setChecked(true);
        selectedSex = -10001;
        selectedServeManner = -10001;
        selectedArea = null;
        areaSelectButton.setText("选择其他地区");
    }

    /**
     * gender and serveForm are -10001 for no restriction, and area is null for none.
     */
    public static interface FilterListener {
        void onFilterConfirmed(int gender, int serveForm, String area);
        void onSortSelected(int position, int sortBy);
        void onCategorySelected(int position, int categoryId);
    }    
}
