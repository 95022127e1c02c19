/*
 * Text watcher that keeps at most two digits after the decimal point in an editable field.
 */
package com.telrira.aiwirte.utils;

import android.text.Editable;
import android.text.TextWatcher;

class DecimalInputWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        int decimalIndex = text.indexOf(".");
        // A point at index 0 is not checked. Deleting the third decimal makes this method run
        // again, so a pasted "1.2345" becomes "1.245" and then "1.24".
        if (decimalIndex > 0) {
            int decimalCount = text.length() - decimalIndex - 1;
            if (decimalCount > 2) {
                editable.delete(decimalIndex + 3, decimalIndex + 4);
            }
        }
    }
}
