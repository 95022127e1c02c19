package com.telrira.aiwirte.aide;

import static com.telrira.aiwirte.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.TestSupport;
import com.telrira.aiwirte.bean.AiChatFuncBean;
import com.telrira.aiwirte.ui.aide.act.ChatActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubserver.StubServer;

/** Shared steps of the aide tests. */
final class AideKit {
    private AideKit() {
    }

    /** A fresh stand-in, a logged-in user and a Wi-Fi network (the chat checks its transport). */
    static StubServer.User start(StubServer server) {
        StubServer.User user = server.addUser("13912345678", "abc123456");
        TestSupport.logIn(user);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        return user;
    }

    /** The stand-in's function 202 as the catalogue hands it to the chat. */
    static AiChatFuncBean translator() {
        AiChatFuncBean bean = new AiChatFuncBean();
        bean.setId(202);
        bean.setFunctionName("翻译助手");
        bean.setFunctionIntro("中英互译，地道自然");
        bean.setFunctionUrl(StubServer.BASE + "/file/icon/202.png");
        bean.setRole("你是一位专业的翻译");
        bean.setExampleAsk("把“今天天气很好”翻译成英文");
        bean.setExampleAnswer("The weather is lovely today.");
        return bean;
    }

    static ActivityController<ChatActivity> openChat(AiChatFuncBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("obj", bean);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        settle(5);
        return controller;
    }

    /** Types the text, taps send and waits until the reply has been written. */
    static void send(ChatActivity chat, String text) {
        chat.inputEditText.setText(text);
        chat.sendButton.performClick();
        waitFor(() -> !chat.aiWriting);
    }

    /** Lets the main looper and background work run for a few rounds. */
    static void settle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the row at position, laid out. */
    static View row(RecyclerView rv, int position, int id) {
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Taps the confirm button of the latest tips/confirm dialog. */
    static void confirm() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle(5);
    }

    /** Taps the line with this text in the latest action sheet. */
    static void sheetItem(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        android.view.ViewGroup items = sheet.findViewById(R.id.lLayout_content);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView && text.contentEquals(((TextView) items.getChildAt(i)).getText())) {
                items.getChildAt(i).performClick();
                settle(5);
                return;
            }
        }
        throw new AssertionError("no sheet item " + text);
    }

}
