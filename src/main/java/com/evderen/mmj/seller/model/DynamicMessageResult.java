/*
 * Paged response with a time string. Its data holds rows of DynamicMessageBean plus hasmore and
 * cpid strings, and each bean names the acting user, feed, message type, owner flag, tail text and
 * image, content, resource and owner ids.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;
import java.util.List;

public class DynamicMessageResult extends BaseResult {

	public DynamicMessage data;
	public String time;
	
	public class DynamicMessageBean implements Serializable{
		public String userid;
		public String feedid;
		public String messagetype;
		public String isowner;
		public String tailimagepath;
		public String nickname;
		public String tailtext;
		public String avatar;
		public String timeline;
		public String content;
		public String cpid;
		public String resourceid;
		public String ownerid;
	}
	
	public class DynamicMessage implements Serializable{
		public List<DynamicMessageBean> rows;
		public String hasmore;
		public String cpid;
	}
}
