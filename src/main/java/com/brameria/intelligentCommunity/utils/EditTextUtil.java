package com.brameria.intelligentCommunity.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Input rules for EditTexts. setEditTextNoSpaceChat keeps spaces out of the field and limits it
 * to the given number of characters (PayPwdFindActivity's verification code field).
 */
public class EditTextUtil {

    public static void setEditTextNoSpaceChat(EditText editText, int length) {
        InputFilter noSpace = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (!Character.isWhitespace(c)) {
                        kept.append(c);
                    }
                }
                return kept.length() == end - start ? null : kept.toString();
            }
        };
        editText.setFilters(new InputFilter[]{noSpace, new InputFilter.LengthFilter(length)});
    }
}
