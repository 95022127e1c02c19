package com.telrira.aiwirte.utils;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Input filter that keeps only characters allowed in XML text. Editing input comes from
 * source[start, end).
 */
public class InvalidCharFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A non-null result is always returned, so the whole inserted range is replaced by what
        // this builds.
        StringBuffer buffer = new StringBuffer();
        // keep tab, line breaks and the other characters allowed in XML text, a surrogate pair as
        // one character; any other character is dropped
        for (int i = start; i < end; i++) {
            int c = Character.codePointAt(source, i);
            if (c == 0 || c == 0x09 || c == 0x0A || c == 0x0D || // C0 Controls and Basic Latin
                (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD) || // BMP
                (c >= 0x10000 && c <= 0x10FFFF) // Supplementary Planes
            ) {
                buffer.appendCodePoint(c);
            }
            if (Character.isSupplementaryCodePoint(c))
                i++;
        }
        // Spans from the source range are copied onto the filtered text starting at offset 0, cut
        // to its length.
        if (source instanceof Spanned) {
            SpannableString sp = new SpannableString(buffer);
            TextUtils.copySpansFrom((Spanned) source, start, start + buffer.length(), null, sp, 0);
            return sp;
        } else
            return buffer;
    }
}
