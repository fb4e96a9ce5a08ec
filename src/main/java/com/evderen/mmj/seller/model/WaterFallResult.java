/*
 * Adds to BaseResult a time string and a Data page of rows. Unlike the other paged results in this
 * package, total, pages and hasmore are ints, which default to 0 when unset.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;
import java.util.List;

public class WaterFallResult extends BaseResult{
	public String time;
	public Data data;
	
	public class Data implements Serializable {
		/**
		 * This WaterFallBean is the inner class below, which shadows the top-level model
		 * WaterFallBean of the same name within this file.
		 */
		public List<WaterFallBean> rows;
		public int total;
		public int pages;
		public int hasmore;
	}
	
	public class WaterFallBean implements Serializable{
		public String goodscode;
		public String height;
		public String evaluateprice;
		public String isdel;
		public String saletype;
		public String width;
		public String classid;
		public String userid;
		public String goodspic;
		public String timeline;
		public String description;
		public String goodsnum;
		public String goodsname;
	}
}
