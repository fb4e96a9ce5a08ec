/*
 * Response whose data is a MemberSendSMSData.
 */
package com.evderen.mmj.seller.model;

public class MemberSendSMSResult extends BaseResult {

	public MemberSendSMSData data;
	
}
