/*
 * Response whose data describes a downloadable resource by url, md5, version and note.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class DownloadResourceResult extends BaseResult {
	public DownloadResourceData data;

	@Override
	public String toString() {
		return "DownloadResourceResult{" +
				"data=" + data +
				'}';
	}

	public class DownloadResourceData implements Serializable {

		public String url;
		public String md5;
		public String version;
		public String note;

		/**
		 * Prints only url and md5; version and note are left out.
		 */
		@Override
		public String toString() {
			return "DownloadResourceData{" +
					"url='" + url + '\'' +
					", md5='" + md5 + '\'' +
					'}';
		}
	}
}
