package com.telrira.aiwirte.create;

import static com.telrira.aiwirte.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.TestSupport;
import com.telrira.aiwirte.bean.AiWriteFuncBean;
import com.telrira.aiwirte.bean.CreateFuncBean;
import com.telrira.aiwirte.utils.network.LhttpUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Shared steps of the create tests. */
final class CreateKit {
    static final String CATALOGUE = "https://files.example/Pfiles/imgs/aifunctions/searchAiWriteList4.json";

    private CreateKit() {
    }

    /** A logged-in user, and Picasso's provider created as the system creates it on a device. */
    static StubServer.User start(StubServer server) {
        Robolectric.setupContentProvider(PicassoProvider.class);
        StubServer.User user = server.addUser("13612345678", "abc123456");
        TestSupport.logIn(user);
        return user;
    }

    /** The stand-in's function as the catalogue hands it to a tool ("item"). */
    static AiWriteFuncBean item(int id) throws Exception {
        String json = LhttpUtil.newGetCall(CATALOGUE).execute().body().string();
        for (AiWriteFuncBean bean : new Gson().fromJson(json, AiWriteFuncBean[].class)) {
            if (bean.getId() == id) return bean;
        }
        throw new AssertionError("no function " + id);
    }

    /** The same function as its tile hands it to a tool ("func"). */
    static CreateFuncBean.DataBean func(int id) throws Exception {
        String json = LhttpUtil.newPostJsonCall("https://app.example:8099/aiwrite/getAiWriteFuncitonsByKey", null,
                new JSONObject().put("key", "@@")).execute().body().string();
        for (CreateFuncBean.DataBean bean : new Gson().fromJson(json, CreateFuncBean.class).getData()) {
            if (bean.getId() == id) return bean;
        }
        throw new AssertionError("no tile " + id);
    }

    /** Opens a writing tool the way a tile does. */
    static <T extends Activity> T open(Class<T> tool, int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), tool)
                .putExtra("item", item(id)).putExtra("func", func(id));
        T activity = Robolectric.buildActivity(tool, intent).setup().get();
        waitFor(() -> false, 100);
        return activity;
    }

    /** Taps the view and returns the toast it brings up. */
    static String toastOf(View view) {
        ShadowToast.reset();
        view.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps submit and returns the screen it starts (the result screen). */
    static Intent started(Activity activity, View view) {
        view.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The view of a list row, laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks option n of option group g (an item_option row of the list). */
    static void pick(RecyclerView groups, int g, int n) {
        row(row(groups, g).findViewById(R.id.rv_option), n).performClick();
        waitFor(() -> false, 100);
    }

    /** Types a custom value into option group g (after picking "自定义"). */
    static void custom(RecyclerView groups, int g, String text) {
        ((EditText) row(groups, g).findViewById(R.id.et_option)).setText(text);
    }

    /** The latest dialog once it shows a view with this id. */
    static Dialog dialogWith(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the confirm button of the latest confirm dialog. */
    static void confirm() {
        dialogWith(R.id.tv_confirm).findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> false, 100);
    }

    /** The JSON body the stand-in last received on this path. */
    static JSONObject sent(StubServer server, String path) throws Exception {
        return new JSONObject(server.lastRequest(path).body);
    }

}
