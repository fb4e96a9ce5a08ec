/*
 * Base adapter that works out each position's pinned-header type from the mark reported by the
 * next item.
 */
package com.evderen.mmj.seller.view.pinnedheader;

import android.util.SparseIntArray;
import android.widget.BaseAdapter;

/**
 * 使用标记展示header的adapter基类
 */
public abstract class BaseSectionAdapter extends BaseAdapter implements SectionHeaderUpdater {

    protected AdapterHost host;
    protected SparseIntArray marks;

    public BaseSectionAdapter(AdapterHost host) {
        this.host = host;
        this.marks = new SparseIntArray();
    }

    /**
     * 0：不显示header，1：header停留在顶部，2：header被下一分组顶出
     */
    @Override
    public final int getSectionType(int posititon) {
        // Returns 2 when the next item's mark is one greater than the position, so item 5 with
        // mark 5 makes position 4 type 2. Empty lists and negative positions give 0, and the last
        // position gives 1.
        final int count = getCount();
        int headerStartPosition = -1;
        if (posititon < (count - 1)) {
            headerStartPosition = ((SectionItem) getItem(posititon + 1)).getMark();
        }
        if (count == 0 || posititon < 0) {
            return 0;
        } else if (posititon == headerStartPosition - 1) {
            return 2;
        }
        return 1;
    }

    public interface SectionItem {
        int getMark();
    }
}
