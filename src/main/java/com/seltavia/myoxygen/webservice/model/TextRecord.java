/*
 * Holds four text fields, password, username, label and email, as a serializable bean whose plain
 * getters and setters store values unchecked; every field is null until set.
 */
package com.seltavia.myoxygen.webservice.model;

import java.io.Serializable;

public class TextRecord implements Serializable {
	
	private String password;
	private String username;
	private String label;
	private String email;
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
}
