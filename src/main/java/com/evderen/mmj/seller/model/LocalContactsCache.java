/*
 * Cached phone contact entry of number, name and version, whose identity is the phone number
 * alone.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class LocalContactsCache implements Serializable {
	public String phoneNum;
	public String name;
	public String version;

	public LocalContactsCache(String phoneNum, String name, String version) {
		this.phoneNum = phoneNum;
		this.name = name;
		this.version = version;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof LocalContactsCache)) return false;

		LocalContactsCache that = (LocalContactsCache) o;

		// name and version are ignored, so two entries with one number and different names are
		// equal and a HashSet keeps only one. phoneNum must be non-null here and in hashCode.
		if (!phoneNum.equals(that.phoneNum)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return phoneNum.hashCode();
	}

	@Override
	public String toString() {
		return "LocalContactsCache{" +
				"phoneNum='" + phoneNum + '\'' +
				", name='" + name + '\'' +
				", version='" + version + '\'' +
				'}';
	}
}
