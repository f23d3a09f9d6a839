/*
 * Serializable holder for a time window, beginTime to endTime, plus a serverTime reading and an
 * autoReleaseCall flag stored as an int; it has no logic, and each field is set and read through
 * its own accessor.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;

public class OperateEventTimeEntity implements Serializable {
	private long beginTime;
	private long endTime;
	private long serverTime;
	private int autoReleaseCall;

	public int getAutoReleaseCall() {
		return autoReleaseCall;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setAutoReleaseCall(int autoReleaseCall) {
		this.autoReleaseCall = autoReleaseCall;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
}
