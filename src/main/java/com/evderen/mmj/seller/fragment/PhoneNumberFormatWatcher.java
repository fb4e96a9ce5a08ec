/*
 * Formats the LoginPhoneFragment's phone input as "xxx xxxx xxxx" while the user types.
 * onTextChanged rebuilds the text with separators and, if it changed, writes it back and moves the
 * caret; that setText runs the watcher again, and the second pass finds nothing to change.
 * afterTextChanged slides in the next button once the number is complete and toggles the clear
 * icon.
 */
package com.evderen.mmj.seller.fragment;

import android.animation.ObjectAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.OvershootInterpolator;
import android.view.View;

final class PhoneNumberFormatWatcher implements TextWatcher {
    final LoginPhoneFragment owner;

    PhoneNumberFormatWatcher(LoginPhoneFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = this.owner.phoneEdit.getText().toString();
        // 13 characters is a full number, 11 digits plus two spaces; the button then slides from
        // slideOffset to x 0 over 200 ms with an overshoot.
        if (text.length() == 13) {
            this.owner.nextButton.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.owner.nextButton, "x", new float[]{this.owner.slideOffset, 0.0F}).setDuration(200L);
            animator.setInterpolator(new OvershootInterpolator());
            animator.addListener(new ClearIconAnimListener(this));
            animator.start();
        } else {
            this.owner.nextButton.setVisibility(View.INVISIBLE);
        }

        if (text.length() > 0) {
            this.owner.phoneClearIcon.setVisibility(View.VISIBLE);
        } else {
            this.owner.phoneClearIcon.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        if (text != null && text.length() != 0) {
            StringBuilder builder = new StringBuilder();

            // Regroup the input as "xxx xxxx xxxx"
            for(int index = 0; index < text.length(); ++index) {
                // Non-space characters are kept; a space is kept only at positions 3 and 8, where
                // the separators belong.
                if (index == 3 || index == 8 || text.charAt(index) != ' ') {
                    builder.append(text.charAt(index));
                    // A digit that lands at builder length 4 or 9 gets a space inserted just
                    // before it.
                    if ((builder.length() == 4 || builder.length() == 9) && builder.charAt(builder.length() - 1) != ' ') {
                        builder.insert(builder.length() - 1, ' ');
                    }
                }
            }

            if (!builder.toString().equals(text.toString())) {
                // Example: typing "1" after "138" gives text "1381", start 3, count 1; the builder
                // holds "138 1", changedChar is a space and before is 0, so the caret moves from 4
                // to 5, the end.
                int selection = start + 1;
                char changedChar = start < builder.length() ? builder.charAt(start) : '\0';
                if (count > 1) {
                    // Several characters were inserted at once, so keep the caret before the text
                    // that followed them.
                    selection = builder.length() - (text.length() - start - count);
                } else if (changedChar == ' ') {
                    if (before == 0) {
                        ++selection;
                    } else {
                        --selection;
                    }
                } else if (before == 1) {
                    --selection;
                }

                this.owner.phoneEdit.setText(builder.toString());
                // Clamped so that a computed caret past either end stays inside the new text.
                this.owner.phoneEdit.setSelection(Math.max(0, Math.min(selection, builder.length())));
            }
        }

    }
}
