/*
 * Adds to BaseResult a data object that wraps one result string.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class MySentSentResult extends BaseResult {
	public MySentSentData data;
	public class MySentSentData implements Serializable {
		public String result;
	}
}
