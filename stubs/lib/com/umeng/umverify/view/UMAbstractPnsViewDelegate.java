// Stand-in for the Umeng one-key login library (com.umeng.umverify), written from the app's
// callers: sets up the views of a layout the app adds to the sign-in page.
package com.umeng.umverify.view;

import android.view.View;

public abstract class UMAbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);

    /** A view of the added layout; the sign-in page never opens here, so there is none. */
    public View findViewById(int id) {
        return null;
    }
}
