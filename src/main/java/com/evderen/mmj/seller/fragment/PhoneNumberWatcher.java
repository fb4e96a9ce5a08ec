/*
 * Keeps the bind screen's number box in 3-4-4 form, with spaces at positions 3 and 8, moving the
 * caret to match, and shows the clear icon only while the box has text.
 */
package com.evderen.mmj.seller.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 手机号文本输入监听，输入的时候手机号前3后4自动加空格
 */
final class PhoneNumberWatcher
  implements TextWatcher
{
  final LoginBindPhoneFragment fragment;

  PhoneNumberWatcher(LoginBindPhoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void afterTextChanged(Editable s) {
    if (fragment.phoneEdit.getText().toString().length() > 0) {
      fragment.phoneClearIcon.setVisibility(View.VISIBLE);
    } else {
      fragment.phoneClearIcon.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s == null || s.length() == 0) return;

    // Copies every non-space character plus whatever sits at positions 3 and 8, and inserts a
    // space before the 4th or 9th character when that is not already one. Typing "1381" gives "138
    // 1".
    StringBuilder me = new StringBuilder();
    for (int index = 0; index < s.length(); index++) {
      if (index == 3 || index == 8 || s.charAt(index) != ' ') {
        me.append(s.charAt(index));
        if (me.length() == 4 || me.length() == 9) {
          char placeHolder = me.charAt(me.length() - 1);
          if (placeHolder != ' ') {
            me.insert(me.length() - 1, ' ');
          }
        }
      }
    }
    // Rewriting only on a change matters because setText calls this watcher again; text already in
    // 3-4-4 form comes out the same, so the nested call stops.
    if (!me.toString().equals(s.toString())) {
      // The caret goes after the typed character by default, skips forward over an inserted space
      // when typing and back over one when deleting, and is clamped to the text length.
      int index = start + 1;
      if (count > 1) {
        // Several characters were inserted at once, so the caret goes before the text that
        // followed them.
        index = me.length() - (s.length() - start - count);
      } else if (start < me.length() && me.charAt(start) == ' ') {
        if (before == 0) {
          index++;
        } else {
          index--;
        }
      } else {
        if (before == 1) {
          index--;
        }
      }
      fragment.phoneEdit.setText(me.toString());
      fragment.phoneEdit.setSelection(Math.max(0, Math.min(index, me.length())));
    }

  }
}
