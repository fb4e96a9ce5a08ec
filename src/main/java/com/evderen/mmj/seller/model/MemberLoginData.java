/*
 * Login payload with sign, completion, an AccountObj and a token wrapped in RongCloudObj.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class MemberLoginData implements Serializable {
	public String sign;
	public String completion;
	public AccountObj account;
	public RongCloudObj rongcloud;
	
	public class RongCloudObj implements Serializable{
		public String token;
	}
}
