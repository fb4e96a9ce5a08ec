/*
 * Paged response of feed comments. data carries hasmore and total as strings, pages as an int, and
 * rows of RowsEntity, each a comment with its feed, user names, avatar, timeline, relaynum and its
 * parent, from and to ids.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;
import java.util.List;

public class CommentFeedListResult extends BaseResult {

	public CommentFeedListData data;

	public static class CommentFeedListData implements Serializable {
		public String hasmore;
		public String total;
		public int pages;
		public List<RowsEntity> rows;


		public static class RowsEntity implements Serializable {
			public String feedid;
			public String context;
			public String username;
			public String nowusername;
			public String avatar;
			public String timeline;
			public String relaynum;
			public String commentid;
			public String parentid;
			public String fromid;
			public String toid;
			public String isdel;
		}

	}
}
