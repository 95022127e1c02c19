/*
 * CreateTaskRunnable creates these with type 0 when a message fails to parse and with type 1 when
 * the stream ends; each instance reaches CreateResAct only through outer.activity.
 */
package com.telrira.aiwirte.ui.create.act;

import android.view.View;

import com.xzc.xyxtjlds.utils.UtilsKt;

/**
 * Delayed follow-up for CreateResAct. Type 0 shows the result controls, closes the socket and
 * queues type 2 after 500 ms. Every other type scrolls the scroll view to its bottom.
 */
public final class CreateResTailRunnable implements Runnable {

    public final int taskType;
    public final CreateResAct.ResultSocketListener outer;

    @Override
    public final void run() {
        switch (this.taskType) {

            case 0: {
                CreateResAct createResAct = this.outer.activity;
                // An exception from showing the controls or closing the connection is printed and
                // swallowed, and because the post comes after those calls, no scroll is queued in
                // that case.
                try {
                    createResAct.noNetwork = Boolean.TRUE;
                    UtilsKt.visible((createResAct.resultLayout));
                    UtilsKt.visible((createResAct.copyButton));
                    createResAct.webSocketManager.closeConnection();

                    // Type 2 lands in the default branch, which scrolls exactly as type 1 does.
                    createResAct.scrollContent.postDelayed(new CreateResTailRunnable(this.outer, 2), 500L);

                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 1: {
                CreateResAct createResAct = this.outer.activity;
                createResAct.scrollContent.fullScroll(View.FOCUS_DOWN);

                return;
            }

            default: {
                CreateResAct act = this.outer.activity;
                act.scrollContent.fullScroll(View.FOCUS_DOWN);

                return;
            }
        }
    }

    public CreateResTailRunnable(CreateResAct.ResultSocketListener outer, int taskType) {
        this.taskType = taskType;
        this.outer = outer;
    }

}
