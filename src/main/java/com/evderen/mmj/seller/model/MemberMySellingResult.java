/*
 * Paged response of the member's selling items: data holds rows plus hasmore, total and pages
 * strings. Each RowItem carries special and goods codes and names, picture, prices, size and
 * count, flags and times.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;
import java.util.List;

public class MemberMySellingResult extends BaseResult {

	public MemberMySellingData data;

	public class MemberMySellingData implements Serializable {
		public List<RowItem> rows;
		public String hasmore;
		public String total;
		public String pages;
	}

	public class RowItem implements Serializable {
		public String specialcode;
		public String specialname;
		public String goodscode_old;
		public String goodscode;
		public String goodsname;
		public String goodspic;
		public String evaluateprice;
		public String message;
		public String saletype;
		public String description;
		public String height;
		public String width;
		public String goodsnum;
		public String iscollect;
		public String orderlink;// 订单信息
		public String isdel;
		public String viewcount;
		public String rmbprice;
		public String userid;
		public String timeline;
		/**
		 * type is the only int field in a row; every other row value, sizes and prices included,
		 * is a string.
		 */
		public int type;
		public String allowstatus;
	}

}
