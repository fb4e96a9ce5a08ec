/*
 * Response whose data is a single string rather than an object.
 */
package com.evderen.mmj.seller.model;

public class FeedDetailResult extends BaseResult {

	public String data;

}
