package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;

/**
 * Wrapper holding a status flag, a message and a data payload. data stays null until it is set.
 */
public class PsychologicalHealth_NetEntity implements Serializable {
	private PsychologicalHealth_NetEntity$Data_ data;
	private String msg;
	private boolean status;

	public PsychologicalHealth_NetEntity$Data_ getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isStatus() {
		return status;
	}

	public void setData(PsychologicalHealth_NetEntity$Data_ data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
