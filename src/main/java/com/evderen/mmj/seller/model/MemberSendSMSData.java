/*
 * SMS payload with smscode, mobile and isnewer strings.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class MemberSendSMSData implements Serializable {

	public String smscode;
	public String mobile;
	public String isnewer;// 是否为新用户

}
