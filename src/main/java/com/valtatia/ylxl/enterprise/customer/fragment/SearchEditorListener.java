/*
 * Starts IllnessDoctorActivity with the trimmed search text when the search key is pressed.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.activity.IllnessDoctorActivity;

/**
 * Search key of FindFragment_oldFromV2_1's search box: a non-empty text opens the doctor list
 * titled with it, as a symptom tap does.
 */
class SearchEditorListener implements TextView.OnEditorActionListener {

    private final FindFragment_oldFromV2_1 fragment;

    SearchEditorListener(FindFragment_oldFromV2_1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other editor action returns false, so the default handling goes on.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        // The text is trimmed, so a box holding only blanks starts nothing.
        String text = fragment.searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            Intent intent = new Intent(fragment.getActivity(), IllnessDoctorActivity.class);
            intent.putExtra("content", text);
            fragment.startActivity(intent);
        }
        // true is returned for every search action, even when nothing was started, so the key is
        // consumed.
        return true;
    }
}
