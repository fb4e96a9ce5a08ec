/*
 * Holds the four values a share hands over; every field starts null and changes only through its
 * setter, with no checks or defaults.
 */
package com.evderen.mmj.seller.model;

/**
 * What the share sheet sends: title, description, link and picture URL.
 */
public class ShareBean {
	private String title;
	private String desc;
	private String url;
	private String pic;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
