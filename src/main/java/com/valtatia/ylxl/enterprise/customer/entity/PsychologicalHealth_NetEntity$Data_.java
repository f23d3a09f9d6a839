package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Bound to the outer entity passed at construction, and parent is final. scales is null, not
 * empty, until it is set.
 */
public class PsychologicalHealth_NetEntity$Data_ implements Serializable {
	private ArrayList<PsychologicalHealth_NetEntity$Scales> scales;
	final PsychologicalHealth_NetEntity parent;

	public PsychologicalHealth_NetEntity$Data_(PsychologicalHealth_NetEntity entity){
		parent = entity;
	}

	public ArrayList<PsychologicalHealth_NetEntity$Scales> getScales() {
		return scales;
	}

	public void setScales(ArrayList<PsychologicalHealth_NetEntity$Scales> scales) {
		this.scales = scales;
	}

	@Override
	public String toString() {
		return "Data_{" +
				", scales=" + scales +
				'}';
	}
}
