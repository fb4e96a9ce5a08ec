/*
 * Response whose data is a MemberPassPortLoginData.
 */
package com.evderen.mmj.seller.model;

public class MemberPassPortLoginResult extends BaseResult {

	public MemberPassPortLoginData data;
	
}
