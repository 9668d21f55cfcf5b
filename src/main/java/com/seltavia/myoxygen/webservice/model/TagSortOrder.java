/*
 * Two tag sort orders, each with the lowercase text getValue returns.
 */
package com.seltavia.myoxygen.webservice.model;

public enum TagSortOrder {

	MOSTUSED("mostused"), ALPHABETICAL("alphabetical");

	String value;
	
	TagSortOrder(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
