/*
 * Login payload shaped like MemberLoginData but with its own account and token classes. The
 * account's time fields are camel-cased as lastLoginTime and registerTime, unlike the
 * all-lowercase names in AccountObj.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class MemberPassPortLoginData implements Serializable {
	public String sign;
	public String completion;
	public PassPortLoginAccount account;
	public RongCloudObj rongcloud;

	public class RongCloudObj implements Serializable {
		public String token;
	}

	public class PassPortLoginAccount implements Serializable {
		public String username;
		public String avatar;
		public String mobile;
		public String email;
		public String uid;
		public String nickname;
		public String mobilevalidate;
		public String emailvalidate;
		public String lastLoginTime;
		public String registerTime;
	}

}
