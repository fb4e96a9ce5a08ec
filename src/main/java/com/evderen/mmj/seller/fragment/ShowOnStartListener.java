/*
 * Animation listener that makes the next button of the fragment, reached through its
 * BindArtNameTextWatcher, visible when the animation starts, so the button is seen while it
 * slides.
 */
package com.evderen.mmj.seller.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowOnStartListener extends AnimatorListenerAdapter {
	final BindArtNameTextWatcher parent;

	ShowOnStartListener(BindArtNameTextWatcher parent) {
		this.parent = parent;
	}

	@Override
	public final void onAnimationStart(final Animator animation) {
		this.parent.fragment.nextButton.setVisibility(View.VISIBLE);
	}
}
