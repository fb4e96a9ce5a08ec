package com.evderen.mmj.seller.message;

import java.io.Serializable;

/**
 * A push as the app passes it on (intent extra "msg"): its type, the text to show, and the ids of
 * what it points at (user, special and its type, goods, feed).
 */
public class PushMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	public String pushType;
	public String title;
	public String content;
	public String uid;
	public String specialId;
	public String goodsId;
	public String specialType;
	public String feedId;
	public String url;

	public PushMessage(String pushType, String title, String content) {
		this.pushType = pushType;
		this.title = title;
		this.content = content;
	}

	public PushMessage(String pushType, String title, String content, String uid, String sid, String pid, String stype,
			String feedid, String agreeid, String otheruid, String url) {
		this(pushType, title, content);
		this.uid = uid;
		this.specialId = sid;
		this.goodsId = pid;
		this.specialType = stype;
		this.feedId = feedid;
		this.url = url;
	}
}
