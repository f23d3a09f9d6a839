package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;

/**
 * One scale entry, tied to its outer entity through the final parent reference.
 */
public class PsychologicalHealth_NetEntity$Scales implements Serializable {
	private String instrUrl;
	private String introUrl;
	private int scaleId;
	private String scaleName;
	final PsychologicalHealth_NetEntity parent;

	public PsychologicalHealth_NetEntity$Scales(PsychologicalHealth_NetEntity entity){
		parent = entity;
	}

	/**
	 * String getters return null for fields that were never set, and getScaleId returns 0.
	 */
	public String getInstrUrl() {
		return instrUrl;
	}

	public String getIntroUrl() {
		return introUrl;
	}

	public int getScaleId() {
		return scaleId;
	}

	public String getScaleName() {
		return scaleName;
	}

	public void setInstrUrl(String instrUrl) {
		this.instrUrl = instrUrl;
	}

	public void setIntroUrl(String introUrl) {
		this.introUrl = introUrl;
	}

	public void setScaleId(int scaleId) {
		this.scaleId = scaleId;
	}

	public void setScaleName(String scaleName) {
		this.scaleName = scaleName;
	}

	@Override
	public String toString() {
		return "Scales{" +
				"instrUrl='" + instrUrl + '\'' +
				", introUrl='" + introUrl + '\'' +
				", scaleId='" + scaleId + '\'' +
				", scaleName='" + scaleName + '\'' +
				'}';
	}
}
