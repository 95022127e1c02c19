/*
 * Runs one of two deferred jobs chosen by taskType, and the types of owner and payload depend on
 * it. Type 0 expects a CreateHistoryDeleteListener and an AiWriteHistoryBean and deletes that
 * record. Any other type expects a CreateResAct.ResultSocketListener and a String holding one
 * streamed socket message. A mismatched pair throws ClassCastException at the first cast, before
 * any try block. The streaming branch grows resultText while the answer is open, and on the final
 * message or on any parse failure it hands over to CreateResTailRunnable to show the result
 * controls, close the socket and scroll.
 */
package com.telrira.aiwirte.ui.create.act;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.telrira.aiwirte.bean.AiWriteHistoryBean;
import com.telrira.aiwirte.ui.aide.act.DBHelper;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.io.Serializable;

import org.json.JSONObject;

public final class CreateTaskRunnable implements Runnable {

    public final int taskType;

    public final Object owner;
    public final Serializable payload;

    public CreateTaskRunnable(Object owner, Serializable payload, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                // delete one history record, then reload the list
                CreateHistoryDeleteListener listener = (CreateHistoryDeleteListener) owner;
                AiWriteHistoryBean historyItem = (AiWriteHistoryBean) payload;
                CreateHistoryAct historyAct = listener.activity;
                DBHelper dbHelper = historyAct.dbHelper;
                String[] argArr = {String.valueOf(historyItem.getId())};

                // A writable database is opened only for this delete and closed straight after,
                // but it stays stored in dbHelper.db, so that field is left holding a closed
                // database.
                dbHelper.db = dbHelper.openHelper.getWritableDatabase();

                // Rows match on the id column against the record's id as text; if no row matches,
                // nothing is removed and the list is still reloaded.
                dbHelper.db.delete("ai_write_local", "id=?", (argArr));
                dbHelper.db.close();
                historyAct.loadHistory();

                return;
            }
            default: {
                // handle one streamed chunk of the AI result
                CreateResAct.ResultSocketListener listener = (CreateResAct.ResultSocketListener) owner;
                String wsMessage = (String) payload;
                CreateResAct resAct = listener.activity;
                try {
                    JSONObject jsonObject = new JSONObject(wsMessage);
                    String delta = "";
                    boolean isEnd = false;
                    // switchRemark chooses the message format. With "INeedTecentAiCmd", the text
                    // is choices[0].delta.content and the end is finish_reason equal to "stop";
                    // otherwise the text is "result" and the end is the boolean "is_end". A
                    // missing key throws and lands in the catch.
                    String switchCmd = resAct.switchRemark;

                    if ("INeedTecentAiCmd".equals(switchCmd)) {
                        JSONObject firstChoice = jsonObject.getJSONArray("choices").getJSONObject(0);
                        delta = firstChoice.getJSONObject("delta").getString("content");
                        isEnd = "stop".equals(firstChoice.getString("finish_reason"));
                    } else {
                        delta = jsonObject.getString("result");
                        isEnd = jsonObject.getBoolean("is_end");
                    }

                    // The first message that parses hides the dots.
                    if (resAct.loadingDots.getVisibility() == View.VISIBLE) {
                        resAct.loadingDots.setVisibility(View.GONE);
                        resAct.resultText.setVisibility(View.VISIBLE);
                    }
                    // On the last chunk, the whole text is saved through saveResult before the
                    // socket is closed, and the scroll to the bottom runs 500 ms later as type 1.
                    if (isEnd) {
                        resAct.resultText.append(delta);
                        resAct.noNetwork = Boolean.TRUE;
                        UtilsKt.visible((resAct.resultLayout));
                        UtilsKt.visible((resAct.copyButton));

                        CreateResAct.saveResult(resAct, resAct.resultText.getText().toString());

                        resAct.webSocketManager.closeConnection();

                        resAct.scrollContent.postDelayed(new CreateResTailRunnable(listener, 1), 500L);

                    } else {

                        String currentText = resAct.resultText.getText().toString();
                        resAct.resultText.setText((currentText + delta));

                        // Scrolls by the remaining distance to the bottom. With a 1500 px child in
                        // a 1000 px view, scrollDiff is 500, and at scrollY 320 the view moves by
                        // 180. While the content still fits, scrollDiff is 0 or less and nothing
                        // scrolls.
                        View scrollChild = resAct.scrollContent.getChildAt(0);
                        int scrollDiff = scrollChild.getMeasuredHeight() - resAct.scrollContent.getHeight();
                        if (scrollDiff > 0) {
                            NestedScrollView scrollView = resAct.scrollContent;
                            int scrollX = 0;
                            int deltaX = scrollX - scrollView.getScrollX();
                            int deltaY = scrollDiff - scrollView.getScrollY();
                            scrollView.smoothScrollBy((deltaX), (deltaY));
                        }

                    }
                } catch (Exception ex) {
                    // A message that cannot be read ends the stream the same way a finish does,
                    // except that type 0 never calls saveResult, so that text is not saved.
                    ex.printStackTrace();
                    new CreateResTailRunnable(listener, 0).run();
                }

                return;
            }
        }
    }

}
