/*
 * Groups the result entities of one test type with the user's own answer code, and can reorder the
 * results so that the matching one comes first. The list, type name and answer are set from
 * outside before sort is called.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TestQuWerCePingResultPackageEntity extends BaseEntity{
	private static final long serialVersionUID = 1558853659170205628L;
	private ArrayList<TestQuWeiCePingResultEntity> results;
	private String typeName;
	/**
	 * Package-private and compared by equals inside sort, so it must hold the answer code exactly,
	 * case included.
	 */
	String myAnswer;
	public String getMyAnswer() {
		return myAnswer;
	}
	public ArrayList<TestQuWeiCePingResultEntity> getResults() {
		return results;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setMyAnswer(String myAnswer) {
		this.myAnswer = myAnswer;
	}
	public void setResults(ArrayList<TestQuWeiCePingResultEntity> results) {
		this.results = results;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
	/**
	 * Sorts the same list that getResults returns, in place, so holders of that list see the new
	 * order; results must be set first, since a null list makes Collections.sort throw.
	 */
	public void sort(){
		Collections.sort(results, new Comparator<TestQuWeiCePingResultEntity>() {
			@Override
			public int compare(TestQuWeiCePingResultEntity lhs,	TestQuWeiCePingResultEntity rhs) {
				// The code equal to myAnswer is placed first. Otherwise codes compare ignoring case,
				// for example "b" before "C". A null code throws.
				return lhs.getAnswerCode().equals(myAnswer) ? -1 : rhs.getAnswerCode().equals(myAnswer) ? 1
						: lhs.getAnswerCode().compareToIgnoreCase(rhs.getAnswerCode());
			}
		});
	}
}
