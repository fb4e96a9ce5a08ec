package com.evderen.mmj.seller.ac;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Formats the phone field as "xxx xxxx xxxx" while typing, shows the clear icon when it has text,
 * and enables next step for a full number starting with "1".
 */
final class PhoneTextWatcher implements TextWatcher {
    final LoginRegisterActivity activity;

    PhoneTextWatcher(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        format(activity.etLoginPhone, s, start, before, count);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.ivClearPhone.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Read from the field: after a reformat s is the text before it.
        activity.btnNextStep.setEnabled(isFullNumber(activity.etLoginPhone.getText().toString().trim()));
    }

    /** A whole formatted number "1xx xxxx xxxx". */
    static boolean isFullNumber(String phone) {
        return phone.length() == 13 && phone.startsWith("1");
    }

    /**
     * Keeps spaces only at positions 3 and 8 and moves the caret over an inserted or deleted space.
     */
    static void format(EditText edit, CharSequence s, int start, int before, int count) {
        if (s == null || s.length() == 0) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (i != 3 && i != 8 && s.charAt(i) == ' ') continue;
            sb.append(s.charAt(i));
            if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                sb.insert(sb.length() - 1, ' ');
            }
        }
        if (!sb.toString().equals(s.toString())) {
            int index = start + 1;
            if (count > 1) {
                // Several characters were inserted at once, so the caret goes before the text that
                // followed them.
                index = sb.length() - (s.length() - start - count);
            } else if (start < sb.length() && sb.charAt(start) == ' ') {
                index += before == 0 ? 1 : -1;
            } else if (before == 1) {
                index--;
            }
            edit.setText(sb.toString());
            edit.setSelection(Math.max(0, Math.min(index, sb.length())));
        }
    }
}
