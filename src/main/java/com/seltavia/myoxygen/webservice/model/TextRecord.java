package com.seltavia.myoxygen.webservice.model;

import java.io.Serializable;

/**
 * Serializable holder of four strings. Every field starts null, and the setters store their
 * argument without any check.
 */
public class TextRecord implements Serializable {
	
	private String keyword;
	private String description;
	private String label;
	private String helpText;
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getHelpText() {
		return helpText;
	}
	public void setHelpText(String helpText) {
		this.helpText = helpText;
	}
}
