/*
 * Response base with code and msg string fields, extended by result types that add their own data;
 * toString prints both in single quotes.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class BaseResult implements Serializable {

	public String code;
	public String msg;

	@Override
	public String toString() {
		return "BaseResult{" +
				"code='" + code + '\'' +
				", msg='" + msg + '\'' +
				'}';
	}
}
