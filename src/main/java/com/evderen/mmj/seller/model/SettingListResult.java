/*
 * Adds to BaseResult a list of SettingListBean entries as its data.
 */
package com.evderen.mmj.seller.model;

import java.util.List;

public class SettingListResult extends BaseResult {
	public List<SettingListBean> data;
}
