package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valtatia.ylxl.enterprise.customer.resources.StyleableAttributes;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout filled from a TagAdapter. Each tag view is wrapped in a CheckableFrameLayout, so a
 * tag's state_checked drawables show whether it is selected; a tap toggles it (at most max_select
 * tags stay checked, -1 for no limit, 1 replaces the previous one) and is then passed to the
 * OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private int maxSelect;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.TagFlowLayout);
        // Index 1 of TagFlowLayout (max_select); index 2 is FlowLayout's gravity.
        maxSelect = a.getInt(1, -1);
        a.recycle();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        selected.clear();
        fillTags();
    }

    @SuppressWarnings("unchecked")
    private void fillTags() {
        removeAllViews();
        Set<Integer> preset = adapter.getSelectedPositions();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final CheckableFrameLayout box = new CheckableFrameLayout(getContext());
            // The box takes the tag's place (and margins) in the flow; the tag fills the box and
            // shows the box's checked state.
            tagView.setDuplicateParentStateEnabled(true);
            box.setLayoutParams(tagView.getLayoutParams() != null ? tagView.getLayoutParams() : generateDefaultLayoutParams());
            box.addView(tagView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (preset.contains(i) || adapter.setSelected(i, adapter.getItem(i))) {
                box.setChecked(true);
                selected.add(i);
            }
            final int position = i;
            box.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(box, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(box, position, TagFlowLayout.this);
                    }
                }
            });
            addView(box);
        }
    }

    private void toggle(CheckableFrameLayout box, int position) {
        if (box.isChecked()) {
            box.setChecked(false);
            selected.remove(position);
        } else if (maxSelect == 1 && selected.size() == 1) {
            int previous = selected.iterator().next();
            ((CheckableFrameLayout) getChildAt(previous)).setChecked(false);
            selected.clear();
            box.setChecked(true);
            selected.add(position);
        } else if (maxSelect <= 0 || selected.size() < maxSelect) {
            box.setChecked(true);
            selected.add(position);
        }
    }
}
