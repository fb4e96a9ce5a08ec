/*
 * Opens SearchFriendActivity on click, building the Intent with the fragment's context and
 * starting it through the fragment.
 */
package com.evderen.mmj.seller.fragment;

import android.content.Intent;
import android.view.View;

import com.evderen.mmj.seller.activity.SearchFriendActivity;

final class SearchFriendClickListener implements View.OnClickListener {
  final MessageFragment fragment;

  SearchFriendClickListener(MessageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(
    View view
  ) {
    Intent intent = new Intent(fragment.context, SearchFriendActivity.class);
    fragment.startActivity(intent);
  }
}
