/*
 * Adds to BaseResult an UpdateVersionData of four strings, none of which is parsed or checked
 * here.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class UpdateVersionResult extends BaseResult {
	public UpdateVersionData data;

	public class UpdateVersionData implements Serializable {
		public String note; //更新日志
		public String url; // 更新的地址
		public String version; //版本号
		public String md5; //md5
	}
}
