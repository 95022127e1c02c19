/*
 * Turns a cent amount string into yuan text by dividing exactly by 100. Empty or null input gives
 * "0".
 */
package com.telrira.aiwirte.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class AmountUtil {
    public static String convertCentsToYuan(String cents) {
        if (TextUtils.isEmpty(cents)) {
            return "0";
        }
        double val = Double.valueOf(cents);
        BigDecimal amount = BigDecimal.valueOf(val);
        // The trailing ".0" scale from the double carries through the division: "1990" gives 19.9,
        // "100" gives 1.0 and "1" gives 0.01.
        BigDecimal result = amount.divide(new BigDecimal(100));
        return result.toString();
    }
}
