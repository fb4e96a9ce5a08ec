/*
 * Extends ContactsLetterBean with a sort letter string and an int mark, and serves as a
 * BaseSectionAdapter section item through getMark. Equality and hashing add sortLetters to the
 * parent's result but ignore mark, so two items that differ only in mark are equal.
 */
package com.evderen.mmj.seller.model;

import com.evderen.mmj.seller.view.pinnedheader.BaseSectionAdapter;

public class SortModel extends ContactsLetterBean implements BaseSectionAdapter.SectionItem {

	/**
	 * Pins the serialization version number.
	 */
	private static final long serialVersionUID = 2229425027042243667L;
	private String sortLetters;  //显示数据拼音的首字母
	private int mark;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!super.equals(o)) {
			return false;
		}
		// Requires an exact class match, so a subclass instance never equals a SortModel even when
		// the fields match.
		if (getClass() != o.getClass()) {
			return false;
		}

		SortModel sortModel = (SortModel) o;

		return !(sortLetters == null ? sortModel.sortLetters != null : !sortLetters.equals(sortModel.sortLetters));
	}

	@Override
	public int getMark() {
		return mark;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// A null sortLetters adds 0, in line with equals treating two nulls as equal.
		result = 31 * result + (sortLetters == null ? 0 : sortLetters.hashCode());
		return result;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
