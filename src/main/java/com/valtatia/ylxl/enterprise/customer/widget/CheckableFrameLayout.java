/*
 * A FrameLayout that keeps a checked flag and, while it is set, adds android.R.attr.state_checked
 * to its drawable state so state-list drawables can show it. setChecked and toggle change the flag
 * and refresh the drawable state; getTagView returns the first child.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * 用于在TagView中包裹内容视图的容器
 *
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable {
	private static final int[] CHECKED_STATE_SET = {
		android.R.attr.state_checked
	};

	private boolean checked;

	public CheckableFrameLayout(Context context) {
		super(context);
	}

	/**
	 * 获取被包裹的内容视图
	 */
	public View getTagView() {
		return getChildAt(0);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so the checked state can be merged in without overflowing the
		// array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
