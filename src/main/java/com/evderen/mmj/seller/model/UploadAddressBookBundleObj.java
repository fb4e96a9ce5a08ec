/*
 * Bundles a contacts cache map, a uid and an isShowToast flag into one object.
 */
package com.evderen.mmj.seller.model;

import java.util.HashMap;

public class UploadAddressBookBundleObj {
	
	public HashMap<String, LocalContactsCache> saveLocalContactsCacheHashMap;
	public String uid;
	public boolean isShowToast;
	
	/**
	 * Stores the map reference as given, without copying, so later changes the caller makes show
	 * through this object.
	 */
	public UploadAddressBookBundleObj(HashMap<String, LocalContactsCache> saveLocalContactsCacheHashMap,String uid, boolean isShowToast) {
		this.saveLocalContactsCacheHashMap = saveLocalContactsCacheHashMap;
		this.uid = uid;
		this.isShowToast = isShowToast;
	}
	
	
}
