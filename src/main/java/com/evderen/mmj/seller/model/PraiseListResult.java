/*
 * Holds one page of PraiseBean rows under data, with paging strings, an ispraise string and a
 * UidData that pairs an avatar with a uid.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;
import java.util.List;

public class PraiseListResult extends BaseResult {
	public String time;
	public PraiseListBean data;

	public class PraiseListBean implements Serializable {
		public List<PraiseBean> rows;
		public String pages;
		public String total;
		public String hasmore;
		public String ispraise;
		/**
		 * Unlike rows, uiddata is a single object rather than a list.
		 */
		public UidData uiddata;
	}

	public class PraiseBean implements Serializable {
		public String fromid;
		public String feedid;
		public String praiseid;
		public String avatar;
	}

	public class UidData implements Serializable {
		public String avatar;
		public String uid;
	}
}
