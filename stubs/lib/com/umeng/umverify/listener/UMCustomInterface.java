// Stand-in for the Umeng one-key login library (com.umeng.umverify), written from the app's
// callers: a click on a view the app adds to the sign-in page.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMCustomInterface {
    void onClick(Context context);
}
