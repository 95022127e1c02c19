/*
 * Shows the algorithm filing notice screen and registers it with the app's activity manager. Two
 * copy views and a query button each get their own AlgorithmClickListener, which is told apart
 * only by the mode number it receives.
 */
package com.telrira.aiwirte.ui.user.act;

import android.os.Bundle;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;

import unnamed.AlgorithmClickListener;

public class AlgorithmAct extends BaseHttpFragmentActivity {
    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_algorithm);
        MyApp.activityManager.addActivity(this);

        initTitleBar("算法备案公示", null);
        // One listener class serves all three views, with modes 0, 1 and 2, and each instance also
        // gets this activity.
        findViewById(R.id.tv_copy1).setOnClickListener(new AlgorithmClickListener(this, DEFAULT_MODE));
        findViewById(R.id.tv_copy2).setOnClickListener(new AlgorithmClickListener(this, 1));
        findViewById(R.id.btn_query).setOnClickListener(new AlgorithmClickListener(this, 2));
    }
}
