/*
 * Holds one page of DataBean rows plus pages, total and hasmore under data, with a time string
 * beside it. The paging values are strings that callers must parse before doing arithmetic.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;
import java.util.List;

public class OrganListResult extends BaseResult {
	public Data data;
	public String time;

	public class Data implements Serializable {
		public String pages;
		public String total;
		public String hasmore;
		public List<DataBean> rows;
	}

	public class DataBean implements Serializable {
		public String organcode;
		public String simplename;
		public String description;
		public String logophoto;
		public String logofolder;
		public String isauthentic;
		public String province;
		public String name;
	}
}
