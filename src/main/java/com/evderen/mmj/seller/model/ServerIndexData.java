/*
 * Value object of three strings whose equals and hashCode both use href, imgSrc and title.
 */
package com.evderen.mmj.seller.model;

public class ServerIndexData implements java.io.Serializable {

	public String href;
	public String imgSrc;
	public String title;
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ServerIndexData)) {
			return false;
		}

		ServerIndexData data = (ServerIndexData) o;

		// All three fields of this object must be non-null or this throws NullPointerException,
		// while a null field on the other object just gives false.
		return href.equals(data.href) && imgSrc.equals(data.imgSrc) && title.equals(data.title);
	}

	@Override
	public int hashCode() {
		// With field hash codes a, b and c, the result is 961*a + 31*b + c, wrapping on int
		// overflow.
		int result = href.hashCode();
		result = 31 * result + imgSrc.hashCode();
		result = 31 * result + title.hashCode();
		return result;
	}
}
