package com.telrira.aiwirte.utils;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Input filter that keeps letters, marks and digits and drops symbols, punctuation and whitespace.
 */
class SymbolCharFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuffer buffer = new StringBuffer();
        // drop every character whose Character.getType(c) is above LETTER_NUMBER (symbols, punctuation,
        // separators, surrogates ...)
        for (int i = start; i < end; i++) {
            char c = src.charAt(i);
            int type = Character.getType(c);
            // Types 0 to 10 (unassigned, letters, marks, digits, LETTER_NUMBER) are kept. For
            // example, "a1 b" gives "a1b": only the space is dropped.
            if (type <= 10)
                buffer.append(c);
        }
        // Spans from the source range are copied onto the result at offset 0, cut to its length.
        if (src instanceof Spanned) {
            SpannableString sp = new SpannableString(buffer);
            TextUtils.copySpansFrom((Spanned) src, start, start + buffer.length(), null, sp, 0);
            return sp;
        } else
            return buffer;
    }
}
