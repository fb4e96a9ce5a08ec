/*
 * Adds to BaseResult a time string and a Data wrapper whose account field holds an avatar, a
 * nickname and a uid.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class RegisterInfoResult extends BaseResult {
	public String time;
	public Data data;

	public class Data implements Serializable {
		public Account account;
	}

	public class Account implements Serializable {
		public String avatar;// 头像
		public String nickname;//昵称
		public String uid;
	}

}
