/*
 * Supplies one list row per result in the activity's resultPackage, read again on every call
 * rather than copied, so the rows show whatever the package holds when the list asks. Each row is
 * a two-line built-in layout: code and answer on top, comment below.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.entity.TestQuWeiCePingResultEntity;

/**
 * Rows of TestQuWeriCePingShowAnswerActivity: every result of the interest test's result package,
 * in the order sort() left them (the user's own answer first).
 */
class AnswerListAdapter extends BaseAdapter {

    private final TestQuWeriCePingShowAnswerActivity activity;

    AnswerListAdapter(TestQuWeriCePingShowAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A package with no result list counts as empty, so getItem is never asked for a row that
        // does not exist.
        return activity.resultPackage.getResults() == null ? 0 : activity.resultPackage.getResults().size();
    }

    @Override
    public TestQuWeiCePingResultEntity getItem(int position) {
        return activity.resultPackage.getResults().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // A row built for another position may come back as convertView, so both texts are set
        // anew; the first line reads like "A.answer text".
        TestQuWeiCePingResultEntity result = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(result.getAnswerCode() + "." + result.getAnswerContent());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(result.getComment());
        // The user's own answer is marked as selected.
        convertView.setSelected(result.getAnswerCode().equals(activity.resultPackage.getMyAnswer()));
        return convertView;
    }
}
