/*
 * Three post list kinds, each with the lowercase text getValue returns.
 */
package com.seltavia.myoxygen.webservice.model;

public enum PostListType {

	NEWEST("newest"), RATING("rating"), MYPOST("mypost");
	
	String value;
	
	PostListType(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
}
