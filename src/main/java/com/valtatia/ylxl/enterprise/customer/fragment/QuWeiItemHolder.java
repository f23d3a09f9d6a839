/*
 * Grid cells for fun-test types. Each cell shows one type's name in the platform one-line layout,
 * and a tap starts the list screen for that type.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.activity.TestQuWeiCePingListActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.AdapterItemListener;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuWeiCePint2Entity;

/**
 * Grid cells of QuWeiTestFragment: one fun-test type each; a tap opens that type's scale list.
 */
class QuWeiItemHolder implements AdapterItemListener<TestQuWeiCePint2Entity> {

    /**
     * The owning fragment. Its Activity is used only for starting the list screen.
     */
    private final QuWeiTestFragment fragment;

    QuWeiItemHolder(QuWeiTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getItemView(int position, TestQuWeiCePint2Entity model, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates from the parent's context, so drawing a cell does not use the fragment's
            // Activity.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(model.getName());
        return convertView;
    }

    @Override
    public void onItemClick(TestQuWeiCePint2Entity model, int position) {
        // The type's id and name are passed to the list screen's start method.
        TestQuWeiCePingListActivity.start(fragment.getActivity(), model.getId(), model.getName());
    }
}
