package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelItemDialog;

@Table(name = "PositivesEntity")
public class PositivesEntity implements WheelItemDialog.WheelItem{
	/**
	 * brief is the xUtils primary key with no auto-increment, so it must be set before saving.
	 * Equal briefs map to the same row.
	 */
	@Id
	@NoAutoIncrement
	@SerializedName("brief")
	public String brief;
	
	public PositivesEntity() {
	}

	/**
	 * @return the brief
	 */
	public String getBrief() {
		return brief;
	}

	/**
	 * @param brief the brief to set
	 */
	public void setBrief(String brief) {
		this.brief = brief;
	}

	/**
	 * The option text given through WheelItem is brief itself, so it is null while brief is
	 * unset.
	 */
	@Override
	public String getValueString() {
		return brief;
	}
	
}
