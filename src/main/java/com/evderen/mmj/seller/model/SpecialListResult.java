/*
 * Holds one page of DataBean rows with pages, total and hasmore as strings, plus a top-level time
 * string. Each DataBean carries codes, names, a cover picture, collect begin and end times, a view
 * count and dimensions, all as text.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;
import java.util.List;

public class SpecialListResult extends BaseResult {

	public Data data;
	public String time;

	public class DataBean implements Serializable {
		public String width;
		public String organcode;
		public String collectbegintime;
		public String coverpic;
		public String specialmark;
		public String specialcode;
		public String specialname;
		public String collectendtime;
		public String viewcount;
		public String height;
	}

	public class Data implements Serializable {
		public String pages;
		public String total;
		public String hasmore;
		public List<DataBean> rows;
	}
}
