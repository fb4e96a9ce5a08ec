/*
 * Response whose data holds rows of time and dom strings plus minfid and total; Rows is a sibling
 * class, not nested in the data class.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedPublishListResult extends BaseResult {

	public FeedPublishListData data;

	public class FeedPublishListData implements Serializable {
		public ArrayList<Rows> rows;
		public String minfid;
		public String total;
	}

	public class Rows implements Serializable {
		public String time;
		public String dom;
	}

}
