/*
 * Mutable contact record with public fields and no accessors; company, position, both emails, all
 * five phones, frm and url start as empty strings, while the other fields start as null.
 */
package com.talnerel.businessopen.entity;

public class Contact {

	public String id;
	public String detailId;
	public String name;
	public String company = "";
	public String position = "";
	public String emailAddress0 = "";
	public String emailAddress1 = "";
	public String phone0 = "";
	public String phone1 = "";
	public String phone2 = "";
	public String phone3 = "";
	public String phone4 = "";
	public String frm = "";
	public String url = "";
	public String contactSort;
	public String addOrNot;
	public String phone0ID;
	public String phone1ID;
}
