/*
 * Response carrying an insertId in data and a time string beside the BaseResult fields.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class BindAlipayResult extends BaseResult {
	public Data data;
	public String time;

	public class Data implements Serializable{
		public String insertId;
	}
}
