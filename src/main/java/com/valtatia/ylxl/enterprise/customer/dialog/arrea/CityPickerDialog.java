/*
 * Bottom-anchored dialog with two NumberPickers for choosing a province and then one of its
 * cities, with data from AreaRepository. The constructor only inflates the layout and wires
 * listeners. Data is loaded in showWithWidth, which fills the province picker and the city list
 * for the first province but does not call show itself. Turning the province picker reloads the
 * cities, and during an active scroll this waits until the scroll stops. Confirming passes the
 * displayed province and city names to the listener and closes the dialog.
 */
package com.valtatia.ylxl.enterprise.customer.dialog.arrea;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;

import com.valtatia.ylxl.enterprise.customer.R;

import java.util.LinkedHashMap;

public class CityPickerDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener,
        NumberPicker.OnScrollListener{

    private int dialogWidth;
    private NumberPicker provincePicker, cityPicker;///Dialog地区数选

    private AreaRepository repository;
    private LinkedHashMap<String, String> provinceMap;
    private String[] provinces,cities;
    private boolean scrolling;///动态滚动中
    private Button confirmButton;///Dialog确认按钮
    private OnCityConfirmListener listener;///监听city改变

    public CityPickerDialog(Context context,OnCityConfirmListener listener) {
        // repository is assigned after initViews has run, so it is first used in showWithWidth.
        this(context,0);
        this.listener = listener;
        repository = AreaRepository.getInstance(context);
    }

    protected   CityPickerDialog(Context context, int width) {
        super(context, R.style.custom_dialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.widget_citydialog);
        provincePicker = (NumberPicker) findViewById(R.id.citydialog_picker_province);
        cityPicker = (NumberPicker) findViewById(R.id.citydialog_picker_city);
        confirmButton = (Button) findViewById(R.id.citydialog_btn_ok);

        ///禁止子控件获取焦点
        provincePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); 
        cityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); 
        // Only the province picker reports changes and scrolling; the city picker is read only
        // when OK is pressed.
        provincePicker.setOnValueChangedListener(this); 
        provincePicker.setOnScrollListener(this);
        confirmButton.setOnClickListener(this);
    }
    /**
     * 设置宽度并加载省市数据
     * @param width dialog宽度
     */
    public void showWithWidth(int width){
        // Width and bottom gravity are applied only while dialogWidth is still 0, so later calls
        // keep the first width; the province and city data are reloaded on every call.
        if (dialogWidth == 0){
            this.dialogWidth = width;
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = dialogWidth;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }
        provinceMap = repository.getProvinces();
        // Copies the keys in insertion order, so picker index i matches the i-th province row
        // returned by the query.
        provinces = new String[provinceMap.size()];
        int i = 0;
        for(String k : provinceMap.keySet()){
            provinces[i++] = k;
        }
        provincePicker.setMaxValue(provinces.length - 1); 
        provincePicker.setMinValue(0); 
        provincePicker.setDisplayedValues(provinces);
        // With wrapping off, the province list stops at both ends instead of looping.
        provincePicker.setWrapSelectorWheel(false);
        updateCities(0); 
    }
    /**
     * 更新cityPicker
     * @param index 省份下标
     */
    private void updateCities(int index){
        String provinceId = provinceMap.get(provinces[index]);
        cities = repository.getCities(provinceId);
        // Clearing the old names first lets the range change freely, for example from 3 cities to
        // 10, before an array of the matching length is set.
        cityPicker.setDisplayedValues(null);
        cityPicker.setMaxValue(cities.length -1 ); 
        cityPicker.setMinValue(0); 
        cityPicker.setDisplayedValues(cities);
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens only when a listener is set; without one, pressing OK does nothing.
        if(listener != null){
            if(v.getId() == R.id.citydialog_btn_ok){
                // Both names are read from the arrays at the pickers' current values; cities holds
                // the list for the province that was last refreshed.
                listener.onCityConfirm(provinces[provincePicker.getValue()],cities[cityPicker.getValue()]);
            }
            dismiss();
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        // Updates are skipped during a scroll, so cities are not queried for every value the wheel
        // passes over.
        if (!scrolling) {
            updateCities(newValue);
        }
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
         ///滚动停止(状态0)时刷新cityPicker
        if(scrollState == 0){
            // State 0 is idle; the flag is cleared so single value changes update again, and the
            // cities are loaded for the value where the wheel stopped.
            scrolling = false;
            updateCities(provincePicker.getValue());
        }else
            scrolling = true;
    }
    
    public  interface OnCityConfirmListener{
        /**
         * 确认后返回选择的省名称与城市名称
         */
        public void onCityConfirm(String province,String city);
    }
}
