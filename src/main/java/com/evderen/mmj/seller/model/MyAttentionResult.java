/*
 * Paged response with a time string and data holding rows of MyAttentionBean plus hasmore, total
 * and pages strings. Each bean records a user, a special's code, name, title and type, its begin
 * and end times, a timeline and isdel.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;
import java.util.List;

public class MyAttentionResult extends BaseResult{

	public String time;
	public MyAttention data;
	
	public class MyAttention implements Serializable{
		public List<MyAttentionBean> rows;
		public String hasmore;
		public String total;
		public String pages;
	}
	
	public class MyAttentionBean implements Serializable{
		public String userid;
		public String specialcode;
		public String specialname;
		public String title;
		public String specialtype;
		public String begintime;
		public String endtime;
		public String timeline;
		public String isdel;
	}
}
