/*
 * Response whose data is a list of CatalogTypeObj entries.
 */
package com.evderen.mmj.seller.model;

import java.util.List;

public class CatalogListResult extends BaseResult {

	public List<CatalogTypeObj> data;

}
