/*
 * Grid cells for professional scales. Each cell shows a scale's name, and a tap starts
 * DScaleTestActivity with that scale's extras. The type id comes from the fragment's testData and
 * not from the scale, so every cell in the grid sends the fragment's current type.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.activity.DScaleTestActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.AdapterItemListener;
import com.valtatia.ylxl.enterprise.customer.entity.TestCenterScaleItemEntity;

/**
 * Grid cells of ZhuanYeTestFragment: one professional scale each; a tap opens its intro screen
 * with the same extras a banner tap passes.
 */
class ScaleItemListener implements AdapterItemListener<TestCenterScaleItemEntity> {

    /**
     * The owning fragment. It supplies the Activity, testData and startActivity.
     */
    private final ZhuanYeTestFragment fragment;

    ScaleItemListener(ZhuanYeTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getItemView(int position, TestCenterScaleItemEntity model, View convertView, ViewGroup parent) {
        // Uses the platform one-line layout. Its text1 view holds the scale name.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(model.getName());
        return convertView;
    }

    @Override
    public void onItemClick(TestCenterScaleItemEntity model, int position) {
        // The extra keys must match the ones the intro screen reads. The banner path sends the
        // same keys.
        Intent intent = new Intent(fragment.getActivity(), DScaleTestActivity.class);
        intent.putExtra("isCollect", model.isCollect());
        // Read from the fragment at the time of the tap, so testData must already be set.
        intent.putExtra("typeId", fragment.testData.getTypeId());
        intent.putExtra("scaleID", model.getId());
        intent.putExtra("scaleIntro", model.getScaleIntro());
        // false marks this as a grid tap and not a banner tap.
        intent.putExtra("isBannerClick", false);
        // Started through the fragment, not through its Activity.
        fragment.startActivity(intent);
    }
}
