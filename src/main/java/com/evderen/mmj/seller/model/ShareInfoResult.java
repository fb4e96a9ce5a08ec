/*
 * Adds share details to BaseResult. ShareInfoData is a static nested class, so it can be created
 * without a ShareInfoResult instance.
 */
package com.evderen.mmj.seller.model;

public class ShareInfoResult extends BaseResult {
	
	public ShareInfoData data;

	public static class ShareInfoData {
		
		public String appname;
		public String shareurl;
		public String shareiconUrl;
		public String appwebsite;
		public String sharetitle;
		public String shareinfo;
	}
}
