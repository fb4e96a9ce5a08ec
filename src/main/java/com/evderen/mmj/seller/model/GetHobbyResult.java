/*
 * Response whose data lists Hobby entries, each an id and name pair.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;
import java.util.List;

public class GetHobbyResult extends BaseResult {

	public List<Hobby> data;

	public class Hobby implements Serializable {
		public String hobbyid;
		public String hobbyname;
	}

}
