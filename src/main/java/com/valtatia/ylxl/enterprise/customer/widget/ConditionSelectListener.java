package com.valtatia.ylxl.enterprise.customer.widget;

/**
 * Told the choices made in ConditionPopup; see there for what each value holds.
 */
public interface ConditionSelectListener {

    void onTypeSelected(int type);

    void onSortSelected(int value);

    void onOtherSelected(int area, int index, int subIndex, int sort, int sortValue2);

    void onFilterSelected(int filter);
}
