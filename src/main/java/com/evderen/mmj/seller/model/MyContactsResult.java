/*
 * Response with a time string and an untyped data field; Letter groups SortModel lists under one
 * field per initial.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;
import java.util.List;

public class MyContactsResult extends BaseResult {

	public String time;
	/**
	 * This is typed as Object, so this class fixes no shape for data, and callers must check or
	 * convert it before use.
	 */
	public Object data;

	/**
	 * Holds 27 lists: one per capital letter from A to Z, and one named Other.
	 */
	public class Letter implements Serializable {
		public List<SortModel> A;
		public List<SortModel> B;
		public List<SortModel> C;
		public List<SortModel> D;
		public List<SortModel> E;
		public List<SortModel> F;
		public List<SortModel> G;
		public List<SortModel> H;
		public List<SortModel> I;
		public List<SortModel> J;
		public List<SortModel> K;
		public List<SortModel> L;
		public List<SortModel> M;
		public List<SortModel> N;
		public List<SortModel> O;
		public List<SortModel> P;
		public List<SortModel> Q;
		public List<SortModel> R;
		public List<SortModel> S;
		public List<SortModel> T;
		public List<SortModel> U;
		public List<SortModel> V;
		public List<SortModel> W;
		public List<SortModel> X;
		public List<SortModel> Y;
		public List<SortModel> Z;
		public List<SortModel> Other;
	}
}
