/*
 * Wraps an ArrayList of ServerIndexData and bases equality and hashing only on that list, ignoring
 * anything inherited from BaseResult.
 */
package com.evderen.mmj.seller.model;

import java.util.ArrayList;

public class ServerIndexResult extends BaseResult {
	
	public ArrayList<ServerIndexData> data;

	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ServerIndexResult)) {
			return false;
		}

		ServerIndexResult serverIndexResult = (ServerIndexResult) o;

        // Two results with null data are equal; otherwise ArrayList.equals compares the elements
        // in order through ServerIndexData.equals.
        return !(data != null ? !data.equals(serverIndexResult.data) : serverIndexResult.data != null);
	}

	@Override
	public int hashCode() {
		// Null data hashes to 0.
		int result = data != null ? data.hashCode() : 0;
		return result;
	}
}
