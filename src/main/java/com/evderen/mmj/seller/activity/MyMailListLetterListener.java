/*
 * Scrolls the mail-list contacts to the first section whose leading sort letter, upper-cased with
 * the China locale, equals the letter touched on the index bar.
 */
package com.evderen.mmj.seller.activity;

import java.util.Locale;

import com.evderen.mmj.seller.adapter.InviteContactsAdapter;
import com.evderen.mmj.seller.view.LetterIndexView;

final class MyMailListLetterListener implements LetterIndexView.OnTouchingLetterChangedListener {
		private final MyMailListActivity activity;

	MyMailListLetterListener(MyMailListActivity activity) {
			this.activity=activity;
		}
		@Override
		public synchronized void onTouchingLetterChanged(String s) {
			 int position = -1;
			 InviteContactsAdapter contactsAdapter = activity.adapter;
			 // Only the first character is compared, so s must be non-empty.
			 char section = s.charAt(0);
			 // first group whose sort letter matches the touched letter
			 for (int i = 0; i < contactsAdapter.getCount(); i++) {
			    	// Each section's first contact supplies the group letter, so every section
			    	// needs at least one contact.
			    	String sortLetters = contactsAdapter.sections.get(i).get(0).getSortLetters();
			    	if (sortLetters.toUpperCase(Locale.CHINA).charAt(0) == section) {
			    		position = i;
			    		break;
			    	}
			 }

			    // When no section matches, position stays -1 and the list does not move.
			    if(position != -1){
			    	activity.contactsListView.setSelection(position);
			    }
		}
	}
