/*
 * Response whose data lists Identify entries, each an identityid and identityname pair.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;
import java.util.List;

public class GetIdentifyResult extends BaseResult {

	public List<Identify> data;

	public class Identify implements Serializable {
		public String identityid;
		public String identityname;
	}

}
