/*
 * Serializable item of three strings, used as the element type of SettingListResult's data list.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class SettingListBean implements Serializable {
	public String rightid;// 权限id
	public String rightname;// 权限名称
	public String rightstatus;// 开启或关闭
}
