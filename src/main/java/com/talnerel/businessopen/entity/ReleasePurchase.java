/*
 * Serializable holder for type, username and passwd as public, mutable string fields.
 */
package com.talnerel.businessopen.entity;

import java.io.Serializable;

public class ReleasePurchase implements Serializable {

	private static final long serialVersionUID = 7554199407590579167L;
	/**类型*/
	public String type;
	/**用户名*/
	public String username;
	/**密码*/
	public String passwd;

}
