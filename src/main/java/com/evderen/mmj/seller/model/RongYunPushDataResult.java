/*
 * Standalone Serializable holder that does not extend BaseResult, pairing title and body text and
 * a pushtype with a Pushvalue of identifiers, names, a url and a specialcode.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class RongYunPushDataResult implements Serializable {
	public String body;
	public String title;
	public String pushtype;
	public Pushvalue pushvalue;

	public class Pushvalue implements Serializable {
		public String uid;
		public String sid;
		public String stype;
		public String type;
		public String username;
		public String uname;
		public String url;
		public String specialcode;
	}
}
