/*
 * Holds a paged result. The outer object carries a time string and a MyDeliveryHistory, which
 * holds the rows of MyDeliveryHistoryBean items, the paging text and an OtheRcount of tallies. All
 * nested types are non-static inner classes, so each instance keeps a reference to the outer
 * object that created it.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;
import java.util.List;

public class MyDeliveryHistoryResult extends BaseResult{
	public String time;
	public MyDeliveryHistory data;
	
	public class MyDeliveryHistory implements Serializable {
		public List<MyDeliveryHistoryBean> rows;
		/**
		 * Paging values are kept as strings, so callers must parse them before comparing or
		 * counting.
		 */
		public String total;
		public String pages;
		public String hasmore;
		public OtheRcount othercount;
	}
	
	public class MyDeliveryHistoryBean implements Serializable{
		public String rmbprice;
		public String goodscode_old;
		public String allowstatus;
		public String goodsnum;
		public String timeline;
		public String classid;
		public String organcode;
		public String goodspic;
		public String height;
		public String isartron;
		public String picid;
		public String iscollect;
		public String description;
		public String organname;
		public String evaluateprice;
		public String isdel;
		public String saletype;
		public String goodsname;
		public String userid;
		public String message;
		public String goodscode;
		public String mediaid;
		public String ordpos;
		public String width;
	}
	
	public class OtheRcount implements Serializable {
		public String like;
		public String noselect;
		public String notlike;
		public String collect;
		public String isartroncount;
	}
}
