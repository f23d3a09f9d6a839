/*
 * Serializable envelope for a scale list reply: a boolean status, a msg text and a Data_ that
 * carries an ArrayList of Scales, each with a scale id, a name and two URL fields. Data_ and
 * Scales are static nested classes whose only constructor takes the envelope and keeps it in a
 * final parent field.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PsychologicalHealth_NetEntity implements Serializable {
	private PsychologicalHealth_NetEntity.Data_ data;
	private String msg;
	private boolean status;

	public PsychologicalHealth_NetEntity.Data_ getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isStatus() {
		return status;
	}

	public void setData(PsychologicalHealth_NetEntity.Data_ data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public static class Data_ implements Serializable {
		private ArrayList<PsychologicalHealth_NetEntity.Scales> scales;
		/**
		 * parent is neither static nor transient, so Java serialization of a Data_ also writes the
		 * envelope it points to and everything that envelope holds.
		 */
		final PsychologicalHealth_NetEntity parent;

		public Data_(PsychologicalHealth_NetEntity entity){
			parent = entity;
		}

		public ArrayList<PsychologicalHealth_NetEntity.Scales> getScales() {
			return scales;
		}

		public void setScales(ArrayList<PsychologicalHealth_NetEntity.Scales> scales) {
			this.scales = scales;
		}

		@Override
		public String toString() {
			return "Data_{" +
					", scales=" + scales +
					'}';
		}
	}

	public static class Scales implements Serializable {
		private String instrUrl;
		private String introUrl;
		private int scaleId;
		private String scaleName;
		/**
		 * As in Data_, serializing one Scales pulls in its parent envelope with it.
		 */
		final PsychologicalHealth_NetEntity parent;

		public Scales(PsychologicalHealth_NetEntity entity){
			parent = entity;
		}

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
			// scaleId is printed in quotes like the text fields, though it is an int.
			return "Scales{" +
					"instrUrl='" + instrUrl + '\'' +
					", introUrl='" + introUrl + '\'' +
					", scaleId='" + scaleId + '\'' +
					", scaleName='" + scaleName + '\'' +
					'}';
		}
	}
}
