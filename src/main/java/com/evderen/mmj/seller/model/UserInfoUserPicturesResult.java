/*
 * Adds one UserInfoUserPicturesData object as data to BaseResult.
 */
package com.evderen.mmj.seller.model;

public class UserInfoUserPicturesResult extends BaseResult {
	public UserInfoUserPicturesData data;
}
