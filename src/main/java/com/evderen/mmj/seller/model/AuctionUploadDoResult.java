/*
 * Response whose data holds an id and a url, on top of the code and msg inherited from BaseResult.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class AuctionUploadDoResult extends BaseResult {

	public AuctionUploadDoData data;
	
	public class AuctionUploadDoData implements Serializable{
		public String id;
		public String url;
	}
}
