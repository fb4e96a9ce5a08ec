/*
 * Adds to BaseResult a list of string rows and a minfid.
 */
package com.evderen.mmj.seller.model;

import java.util.ArrayList;

public class SearchListResult extends BaseResult {

	public SearchListData data;

	/**
	 * This nested class does not implement Serializable.
	 */
	public class SearchListData {
		public ArrayList<String> rows;
		public String minfid;
	}
}
