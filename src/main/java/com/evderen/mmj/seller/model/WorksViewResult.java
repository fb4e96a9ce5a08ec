/*
 * Adds to BaseResult a WorksViewData that groups one GoodinfoEntity, a list of GoodpicEntity
 * pictures and a list of CatalogTypeObj entries. All nested classes are static, so each can be
 * created without an enclosing instance.
 */
package com.evderen.mmj.seller.model;

import java.util.List;

public class WorksViewResult extends BaseResult {

	public WorksViewData data;

	public static class WorksViewData {
		public GoodinfoEntity goodinfo;
		public List<GoodpicEntity> goodpic;
		public List<CatalogTypeObj> classarray;

		public static class GoodinfoEntity {
			public String evaluateprice;
			public String userid;
			public String goodsname;
			public String goodscode;
			public String classid;
			public String classname;
			public String description;
		}

		/**
		 * Each picture repeats the item's goodscode and holds its own height and width as strings.
		 */
		public static class GoodpicEntity {
			public String goodspic;
			public String picid;
			public String goodscode;
			public String height;
			public String width;
		}
	}
}
