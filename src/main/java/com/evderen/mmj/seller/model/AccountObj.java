/*
 * Serializable account record with public string fields for identity, contact details, validation
 * states, and login and registration times; MemberLoginData holds one.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class AccountObj implements Serializable {

	public String username;
	public String avatar;
	public String mobile;
	public String email;
	public String uid;
	public String nickname;
	public String mobilevalidate;
	public String emailvalidate;
	public String lastlogintime;
	public String registertime;

}
