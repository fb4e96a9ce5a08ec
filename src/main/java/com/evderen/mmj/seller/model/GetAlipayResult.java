/*
 * Response carrying a list of entries, each with alipayname, id and account, plus a time string.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;
import java.util.List;

public class GetAlipayResult extends BaseResult {

	public List<Data> data;
	public String time;

	public class Data implements Serializable {
		public String alipayname;
		public String id;
		public String account;
	}
}
