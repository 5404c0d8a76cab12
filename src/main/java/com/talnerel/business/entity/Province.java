/*
 * Pairs a pingying string with a value. The no-argument constructor leaves both null for the
 * setters to fill, and the two-argument one sets both at once.
 */
package com.talnerel.business.entity;

public class Province {
	private String pingying;

	private String value;

	public Province() {

	}

	public Province(String pingying, String value) {
		super();
		this.pingying = pingying;
		this.value = value;
	}

	public String getPingying() {
		return pingying;
	}

	public void setPingying(String pingying) {
		this.pingying = pingying;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
