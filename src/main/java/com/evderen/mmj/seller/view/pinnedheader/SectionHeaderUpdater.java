/*
 * Contract AdapterHost uses to classify positions and redraw its pinned header.
 */
package com.evderen.mmj.seller.view.pinnedheader;

import android.view.View;

public interface SectionHeaderUpdater {

	int getSectionType(int position);

	void updateHeader(View header, int firstVisibleItem, int alpha);
}
