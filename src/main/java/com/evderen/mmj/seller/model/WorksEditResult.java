/*
 * Adds to BaseResult a WorksEditData that carries a single goodcode string.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class WorksEditResult extends BaseResult {
	public WorksEditData data;

	public class WorksEditData implements Serializable {
		public String goodcode;
	}
}
