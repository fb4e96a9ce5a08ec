/*
 * Adds to BaseResult a WorksAddData that carries one goodcode string.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class WorksAddResult extends BaseResult {
	public WorksAddData data;

	public class WorksAddData implements Serializable {
		public String goodcode;
	}
}
