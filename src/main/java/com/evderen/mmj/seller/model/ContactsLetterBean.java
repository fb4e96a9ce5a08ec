/*
 * Holds one contact as seven plain string fields with getters and setters, and is Serializable
 * with a fixed version id. Equality and hashing compare all seven fields by value with null
 * treated as a value, so two beans with the same data are equal and hash alike, as sets and map
 * keys require.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

/**
 * One contact of the server's letter-grouped lists; bookstr is the Base64 SMS invitation body.
 */
public class ContactsLetterBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String nickname;
	private String avatar;
	private String mobile;
	private String type;
	private String typename;
	private String bookstr;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getBookstr() {
		return bookstr;
	}

	public void setBookstr(String bookstr) {
		this.bookstr = bookstr;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Comparing classes, not instanceof, keeps a subclass instance from ever equalling a plain
		// bean.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ContactsLetterBean other = (ContactsLetterBean) o;
		return same(uid, other.uid) && same(nickname, other.nickname) && same(avatar, other.avatar) && same(mobile, other.mobile)
				&& same(type, other.type) && same(typename, other.typename) && same(bookstr, other.bookstr);
	}

	/**
	 * Two nulls count as equal; null against a non-null string does not.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// Hashes the same fields equals compares, in a fixed order. With only uid set to "a" (hash
		// 97) the result is 97·31^6, which overflows and wraps in int arithmetic; only agreement
		// with equals matters.
		int result = 0;
		for (String s : new String[]{uid, nickname, avatar, mobile, type, typename, bookstr}) {
			result = 31 * result + (s == null ? 0 : s.hashCode());
		}
		return result;
	}
}
