/*
 * Plain Serializable holder, not a BaseResult subclass, with text fields beside a pushvalue that
 * nests a Data of identifiers and a url.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class PushResult implements Serializable {
	public String pushtype;// 跳转的页面
	public String pushdata;
	public String badge;
	public String appname;
	public String body;
	public String sound;
	public String DEVICETOKEN;
	public Data pushvalue;
	
	
	/**
	 * Inner class, so each Data keeps a reference to its PushResult.
	 */
	public class Data implements Serializable {
		public String uid;
		public String sid;
		public String stype;
		public String feedid;
		public String otheruid;
		public String agreeid;
		public String pid;
		public String url;
	}
}
