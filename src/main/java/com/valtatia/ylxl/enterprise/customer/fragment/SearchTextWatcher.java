package com.valtatia.ylxl.enterprise.customer.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Added once to ClassifyFindFragment's search box after a search: emptying the box searches again
 * without a keyword. Typing alone does not search.
 */
class SearchTextWatcher implements TextWatcher {

    private final ClassifyFindFragment fragment;

    SearchTextWatcher(ClassifyFindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0 && fragment.keyword.length() > 0) {
            fragment.setKeyword("");
        }
    }
}
