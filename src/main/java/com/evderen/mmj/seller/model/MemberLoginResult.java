/*
 * Response whose data is a MemberLoginData.
 */
package com.evderen.mmj.seller.model;

public class MemberLoginResult extends BaseResult {

	public MemberLoginData data;
	
}
