/*
 * Response whose data holds two int counters, unreadcount and unconnect.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class CommentPraiseUnreadCountResult extends BaseResult{

	public CommentPraiseUnreadCountData data;
	
	public class CommentPraiseUnreadCountData implements Serializable{
		public int unreadcount;
		public int unconnect;
	}
}
