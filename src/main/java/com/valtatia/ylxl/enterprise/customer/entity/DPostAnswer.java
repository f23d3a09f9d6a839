/*
 * Plain holder for an answer record: ids, answer, key, mark and time values with direct getters
 * and setters and no checks.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class DPostAnswer {
	private int answer;
	private int answerId;
	private int id;
	private int key;
	private int mark;
	private int readScaleId;
	/**
	 * scaleId is a long while the other ids are ints, so values above 2,147,483,647 fit only here.
	 */
	private long scaleId;
	/**
	 * Time is a double, so fractional values survive, unlike in the int fields.
	 */
	private double time;

	public int getAnswer() {
		return this.answer;
	}

	public int getAnswerId() {
		return this.answerId;
	}

	public int getId() {
		return this.id;
	}

	public int getKey() {
		return this.key;
	}

	public int getMark() {
		return this.mark;
	}

	public int getReadScaleId() {
		return this.readScaleId;
	}

	public long getScaleId() {
		return this.scaleId;
	}

	public double getTime() {
		return this.time;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}

	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public void setReadScaleId(int readScaleId) {
		this.readScaleId = readScaleId;
	}

	public void setScaleId(long scaleId) {
		this.scaleId = scaleId;
	}

	public void setTime(double time) {
		this.time = time;
	}
}
