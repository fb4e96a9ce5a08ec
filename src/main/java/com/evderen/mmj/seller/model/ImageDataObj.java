/*
 * Image record of file path, optional picid and numeric id. Equality and hashing use all three
 * fields, while ordering uses the id alone.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class ImageDataObj implements Serializable ,Comparable<ImageDataObj> {
	public long id;
	public String filePath;
	public String picid;

	public ImageDataObj(String filePath,String picId,long id){
		this.filePath = filePath;
		this.picid = picId;
		this.id=id;
	}

	@Override
	public ImageDataObj clone() {
		ImageDataObj imageDataObj = new ImageDataObj(this.filePath, this.picid,this.id);
		return imageDataObj;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ImageDataObj)) return false;

		ImageDataObj that = (ImageDataObj) o;

		if (id != that.id) return false;
		// filePath is compared without a null check, so it must be non-null. picid may be null,
		// and two null picids match.
		if (!filePath.equals(that.filePath)) return false;
		return !(picid != null ? !picid.equals(that.picid) : that.picid != null);

	}

	@Override
	public int hashCode() {
		int result = filePath.hashCode();
		result = 31 * result + (picid != null ? picid.hashCode() : 0);
		// Folds the 64-bit id into 32 bits by XORing its high half into its low half.
		result = 31 * result + (int) (id ^ (id >>> 32));
		return result;
	}

	@Override
	public int compareTo(ImageDataObj another) {
		// A null argument and an equal id both give 0, so images with one id but different paths
		// sort as ties.
		if (another == null) return 0;

		else if(this.id < another.id) return -1;
		else if(this.id > another.id) return +1;
		return 0;
	}
}
