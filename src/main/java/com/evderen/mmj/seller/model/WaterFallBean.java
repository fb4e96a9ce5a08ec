/*
 * Serializable bean of six private string fields. Each field is reached only through its own
 * getter and setter, with no validation or conversion, so height, width and picnum stay text and
 * must be parsed before arithmetic.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class WaterFallBean implements Serializable{

	private String picnum;
	private String albumname;
	private String height;
	private String picurl;
	private String albumid;
	private String width;
	
	
	/**
	 * Fixed serialization version. Changing the fields without changing it can break reading of
	 * instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	public String getAlbumid() {
		return albumid;
	}
	
	public String getAlbumname() {
		return albumname;
	}
	
	public String getHeight() {
		return height;
	}
	
	public String getPicnum() {
		return picnum;
	}
	
	public String getPicurl() {
		return picurl;
	}
	
	public String getWidth() {
		return width;
	}

	public void setAlbumid(String albumid) {
		this.albumid = albumid;
	}
	public void setAlbumname(String albumname) {
		this.albumname = albumname;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public void setPicnum(String picnum) {
		this.picnum = picnum;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	

}
