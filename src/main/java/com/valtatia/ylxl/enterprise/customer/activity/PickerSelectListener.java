package com.valtatia.ylxl.enterprise.customer.activity;

import com.valtatia.ylxl.enterprise.customer.dialog.WheelDatePickerDialog;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelItemDialog;
import com.valtatia.ylxl.enterprise.customer.entity.Sex;

/**
 * Picks of ModifyPersonInfomation's birthday and sex dialogs: the picked birthday is shown as
 * given; the picked sex is kept in the screen's sex field (0 male, 1 female) and shown.
 */
class PickerSelectListener implements WheelDatePickerDialog.DateSelectListener,
		WheelItemDialog.OnItemConfirmListener {
	private final ModifyPersonInfomation activity;

	PickerSelectListener(ModifyPersonInfomation activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDateSelected(String date) {
		activity.birthText.setText(date);
		return true;
	}

	@Override
	public void onItemConfirm(WheelItemDialog.WheelItem item) {
		if (item instanceof Sex) {
			activity.sex = ((Sex) item).getId();
			activity.sexText.setText(activity.sex == 1 ? "女" : "男");
		}
	}
}
