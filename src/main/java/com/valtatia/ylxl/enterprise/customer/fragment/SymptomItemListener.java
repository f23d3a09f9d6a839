/*
 * Fills the cells of a symptom grid with symptom names. A tap starts IllnessDoctorActivity with
 * that name as its "content" extra.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.activity.IllnessDoctorActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.AdapterItemListener;
import com.valtatia.ylxl.enterprise.customer.entity.SymptomCategoryEntity;

/**
 * Cell of FindFragment_oldFromV2_1's symptom grid: the symptom's name. A tap opens the doctor list
 * for the symptom (IllnessDoctorActivity, titled by the "content" extra).
 */
class SymptomItemListener implements AdapterItemListener<SymptomCategoryEntity> {

    /**
     * The owning fragment. It supplies the Activity for inflation and for starting the screen.
     */
    private final FindFragment_oldFromV2_1 fragment;

    SymptomItemListener(FindFragment_oldFromV2_1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getItemView(int position, SymptomCategoryEntity model, View convertView, ViewGroup parent) {
        // The root of simple_list_item_1 is itself a TextView, which is why the cell is cast
        // directly below.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(model.getSymptomName());
        // A reused cell has only its text replaced.
        return convertView;
    }

    @Override
    public void onItemClick(SymptomCategoryEntity model, int position) {
        // The name is the only value passed on, so two symptoms with the same name open the same
        // list.
        Intent intent = new Intent(fragment.getActivity(), IllnessDoctorActivity.class);
        intent.putExtra("content", model.getSymptomName());
        fragment.startActivity(intent);
    }
}
