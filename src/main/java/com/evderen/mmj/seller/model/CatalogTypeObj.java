/*
 * One catalog class entry: string id and name, int ordpos and isdel, and attrlink.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class CatalogTypeObj implements Serializable {
	public String classid;
	public String classname;
	public int ordpos;
	public int isdel;
	public String attrlink;
}
