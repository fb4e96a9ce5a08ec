/*
 * Adds to BaseResult a time string and a UserInfo. UserInfo holds the account as a User, catalog
 * lists of hobbies and identities, and a user name string. User carries its own lists of Identity
 * and Hobby, which add an ordpos to the id and name pairs found in IdentityList and HobbyList.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;
import java.util.List;

public class UserInfoResult extends BaseResult {

	public String time;
	public UserInfo data;

	/**
	 * Every nested class here is inner, so each instance keeps a reference to the UserInfoResult
	 * that created it.
	 */
	public class UserInfo implements Serializable {
		public User account;
		public List<HobbyList> hobbylist;
		public List<IdentityList> identitylist;
		public String evderenUserName;
	}

	public class User implements Serializable {
		public String nickname;// 昵称
		public String vocation; // 行业
		public String gender;// 性別
		public String address;// 地址
		public String birthday;// 生日
		public String signature;// 个性签名
		public String height;// 头像高
		/**
		 * Like every field of User except the lists, this is a string, so numeric values such as
		 * height and width need parsing.
		 */
		public String completion;
		public String name;// 姓名
		public String mobile;// 联系电话
		public String avatar;// 头像地址
		public String width;
		public String isfriend;// 是否是好友
		public String timeline;// 注册时间
		public String uid;// 社交用户id
		public List<Identity> identity;// 身份信息
		public List<Hobby> hobby;// 爱好
	}

	public class Hobby implements Serializable {
		public String ordpos;// 排序的位置ID
		public String hobbyid;//爱好id
		public String hobbyname;// 爱好名称
	}

	public class Identity implements Serializable {
		public String identityid; // 身份id
		public String identityname;  // 身份名称
		public String ordpos; // 排序的位置ID
	}
	
	public class IdentityList implements Serializable {
		public String identityid; // 身份id
		public String identityname;  // 身份名称
	}

	public class HobbyList implements Serializable {
		public String hobbyid;//爱好id
		public String hobbyname;// 爱好名称
	}
}
