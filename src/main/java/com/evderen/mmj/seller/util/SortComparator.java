/*
 * Orders lists of SortModel by the sort letters of each list's first element. Groups with "@" come
 * first, groups with "#" come last, and the rest sort by string order. Each list must be
 * non-empty.
 */
package com.evderen.mmj.seller.util;

import com.evderen.mmj.seller.model.SortModel;

import java.util.Comparator;
import java.util.List;

public final class SortComparator implements Comparator {
    @Override
    public final int compare(Object p1, Object p2) {

            List mobileCacheLocal = (List) p1;

            List<SortModel> localMobileCache = (List) p2;
            // If p1 is "@" or p2 is "#", p1 sorts first. These checks must run before the plain
            // string comparison, which would place those symbols elsewhere.
            if (((SortModel) mobileCacheLocal.get(0)).getSortLetters().equals("@")
                    || ((SortModel) localMobileCache.get(0)).getSortLetters().equals("#")) {
                return -1;
            }
            if (((SortModel) mobileCacheLocal.get(0)).getSortLetters().equals("#")
                    || ((SortModel) localMobileCache.get(0)).getSortLetters().equals("@")) {
                return 1;
            }
            return ((SortModel) mobileCacheLocal.get(0)).getSortLetters().compareTo(localMobileCache.get(0).getSortLetters());

    }
}
