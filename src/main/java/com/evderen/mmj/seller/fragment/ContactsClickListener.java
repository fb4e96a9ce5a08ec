/*
 * Routes a debounced click to MessageFragment.contactsClick, passing the clicked view as a
 * TextView.
 */
package com.evderen.mmj.seller.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

final class ContactsClickListener extends DebouncingOnClickListener {
  final MessageFragment$$ViewBinder binder;
  final MessageFragment fragment;
  final ButterKnife.Finder finder;

  ContactsClickListener(MessageFragment$$ViewBinder binder, MessageFragment fragment,
      ButterKnife.Finder finder) {
    this.binder = binder;
    this.fragment = fragment;
    this.finder = finder;
  }

  @Override
  public void doClick(
    View view
  ) {
    // castParam does the TextView cast; if the view is of another type, ButterKnife throws an
    // error naming doClick and contactsClick.
    fragment.contactsClick(
      finder.<TextView>castParam(view, "doClick", 0, "contactsClick", 0)
    );
  }
}
