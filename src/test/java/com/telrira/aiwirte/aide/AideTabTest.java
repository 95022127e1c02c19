/*
 * Drives the Aide tab of MainAct under Robolectric against a new StubServer, and checks what each
 * screen shows, what it posts to the server and what it writes to the local database. setUp builds
 * the server and a user. openTab builds MainAct, clicks its Aide tab and waits for AideFrag's
 * three child fragments. openTab also stores main, which started() and the later clicks read, so
 * started() works only after openTab. The last test writes a version-1 database by hand before any
 * app code opens it, so the app's upgrade runs on those tables.
 */
package com.telrira.aiwirte.aide;

import static com.telrira.aiwirte.TestSupport.count;
import static com.telrira.aiwirte.aide.AideKit.row;
import static com.telrira.aiwirte.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.StubRunner;
import com.telrira.aiwirte.TestSupport;
import com.telrira.aiwirte.bean.AiChatFuncBean;
import com.telrira.aiwirte.ui.aide.AideFrag;
import com.telrira.aiwirte.ui.aide.act.AiChatHistoryAct;
import com.telrira.aiwirte.ui.aide.act.ChatActivity;
import com.telrira.aiwirte.ui.aide.act.SearchAiChatAct;
import com.telrira.aiwirte.ui.aide.frag.AideItemsFrag;
import com.telrira.aiwirte.ui.home.MainAct;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The Aide tab: function catalogue, search with its key history, and recent chats. */
@RunWith(StubRunner.class)
public class AideTabTest {
    private StubServer server;
    private StubServer.User user;
    /**
     * Set only by openTab; started() and the final login check in
     * recentChatsListTheChattedFunctionsAndOpenThemAgain dereference it.
     */
    private MainAct main;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
        // The returned user supplies userCode for the database counts below.
        user = AideKit.start(server);
    }

    private AideFrag openTab() {
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.tabAide.performClick();
        // Index 1 of main.fragments is taken to be the Aide tab. The wait for three children
        // matches the three type tabs asserted in the first test.
        AideFrag aide = (AideFrag) main.fragments.get(1);
        waitFor(() -> aide.fragments.size() == 3);
        return aide;
    }

    private Intent started() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call uses up
        // one start, and it returns null when none is left.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String name(RecyclerView rv, int position) {
        // Reads the tv_name text of the row at that adapter position in the given list.
        return ((TextView) row(rv, position, R.id.tv_name)).getText().toString();
    }

    @Test
    public void catalogueShowsTypeTabsAndFunctionsAndOpensTheChat() {
        AideFrag aide = openTab();
        SlidingTabLayout tabs = aide.tabLayout;
        assertEquals(3, tabs.getTabCount());
        assertEquals("工作", tabs.getTitleView(1).getText().toString());
        AideItemsFrag first = (AideItemsFrag) aide.fragments.get(0);
        waitFor(() -> first.adapter.getItemCount() == 2);
        // The whole JSON body is compared as a string, so key order and quoting must match
        // exactly; the first fragment asks for type 1.
        assertEquals("{\"typeId\":\"1\"}", server.lastRequest("/aiwrite/getAiChatFuncitonsByTypeId").body);
        assertEquals(View.GONE, first.loadingView.getVisibility());
        assertEquals("英语老师", name(first.recyclerView, 0));
        assertEquals("翻译助手", name(first.recyclerView, 1));

        // Row 1 is clicked rather than row 0, which shows that the clicked function (id 202, with
        // its role and example answer) is the one passed in the "obj" extra.
        row(first.recyclerView, 1, R.id.cv_root).performClick();
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        AiChatFuncBean bean = (AiChatFuncBean) chat.getSerializableExtra("obj");
        assertEquals(202, bean.getId());
        assertEquals("你是一位专业的翻译", bean.getRole());
        assertEquals("The weather is lovely today.", bean.getExampleAnswer());

        // With the stored token emptied, the same kind of click starts LoginMainAct instead of
        // ChatActivity, so the login check happens at click time.
        SPUtils.putString("tokenid", "");
        row(first.recyclerView, 0, R.id.cv_root).performClick();
        assertEquals(LoginMainAct.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void searchFindsFunctionsAndKeepsTheSearchKeys() {
        openTab().findView(R.id.tv_et_search).performClick();
        // The intent taken from MainAct builds the search screen, so any extras it carries reach
        // SearchAiChatAct.
        SearchAiChatAct search = Robolectric.buildActivity(SearchAiChatAct.class, started()).setup().get();
        // With nothing typed, the screen searches with the key "@@" and gets six functions. Key
        // history stays hidden because no key has been saved yet.
        waitFor(() -> search.itemAdapter.getItemCount() == 6);
        assertEquals("{\"key\":\"@@\"}", server.lastRequest("/aiwrite/getAiChatFuncitonsByKey").body);
        assertEquals(View.GONE, search.keyHistoryLayout.getVisibility());

        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());

        search.searchEdit.setText("翻译");
        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> search.itemAdapter.getItemCount() == 1);
        assertEquals("翻译助手", name(search.resultRecycler, 0));
        search.searchEdit.setText("面试");
        // The IME search action is a second way to trigger a search. The wait also checks the
        // name, because the count is already 1 from the previous search.
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.itemAdapter.getItemCount() == 1 && "面试官".equals(name(search.resultRecycler, 0)));
        // Two different keys give two history rows of searchType 'aichat' for this user.
        assertEquals(2, count("select * from ai_search_history where usercode=? and searchType='aichat'", user.userCode));
        assertEquals(View.VISIBLE, search.keyHistoryLayout.getVisibility());
        assertEquals(2, search.keyAdapter.getItemCount());

        // The test does not fix the order of the saved keys, so the chip index is chosen by its
        // text: 0 if the first key is "翻译", otherwise 1. The click goes to the parent of tv_key.
        int chip = "翻译".equals(search.searchKeys.get(0).getSearchKey()) ? 0 : 1;
        ((View) row(search.keysRecycler, chip, R.id.tv_key).getParent()).performClick();
        waitFor(() -> "翻译助手".equals(name(search.resultRecycler, 0)));
        assertEquals("{\"key\":\"翻译\"}", server.lastRequest("/aiwrite/getAiChatFuncitonsByKey").body);
        // Searching again from a chip adds no history row: the count is still 2 even without the
        // searchType filter.
        assertEquals(2, count("select * from ai_search_history where usercode=?", user.userCode));

        search.findViewById(R.id.tv_delete).performClick();
        // After the delete is confirmed, no history row is left for the user and the key history
        // layout is hidden.
        AideKit.confirm();
        assertEquals(0, count("select * from ai_search_history where usercode=?", user.userCode));
        assertEquals(View.GONE, search.keyHistoryLayout.getVisibility());

        // The result list still holds the "翻译" result, so row 0 is function 202.
        row(search.resultRecycler, 0, R.id.cv_root).performClick();
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(202, ((AiChatFuncBean) chat.getSerializableExtra("obj")).getId());
    }

    @Test
    public void recentChatsListTheChattedFunctionsAndOpenThemAgain() {
        ChatActivity chat = AideKit.openChat(AideKit.translator()).get();
        // A sent message gives the history screen one chatted function to list.
        AideKit.send(chat, "最近对话");

        openTab().findView(R.id.ll_top_right).performClick();
        Intent intent = started();
        assertEquals(AiChatHistoryAct.class.getName(), intent.getComponent().getClassName());
        AiChatHistoryAct history = Robolectric.buildActivity(AiChatHistoryAct.class, intent).setup().get();
        // AideKit.settle(5) gives the history load time to finish before the list is checked.
        AideKit.settle(5);
        assertEquals(View.GONE, history.noDataView.getVisibility());
        assertEquals(1, history.adapter.getItemCount());
        assertEquals("翻译助手", name(history.historyList, 0));

        row(history.historyList, 0, R.id.cv_root).performClick();
        Intent again = shadowOf(history).getNextStartedActivity();
        ChatActivity reopened = Robolectric.buildActivity(ChatActivity.class, again).setup().get();
        AideKit.settle(5);
        // Four items: the two example messages, plus the sent message and its reply.
        assertEquals(4, reopened.chatAdapter.getItemCount());
        // The single row click started exactly one screen.
        assertNull(shadowOf(history).getNextStartedActivity());

        // main is reused here because openTab already ran in this test. With the token emptied,
        // the top-right button goes to login.
        SPUtils.putString("tokenid", "");
        ((AideFrag) main.fragments.get(1)).findView(R.id.ll_top_right).performClick();
        assertTrue(started().getComponent().getClassName().equals(LoginMainAct.class.getName()));
    }

    @Test
    public void recentChatsWorkAfterAnUpdateFromTheFirstDatabaseVersion() {
        // Opens the app's database file directly and creates four tables in their first-version
        // layout. setVersion(1) means the app's helper must upgrade from version 1 when it first
        // opens the file.
        SQLiteDatabase v1 = RuntimeEnvironment.getApplication().openOrCreateDatabase("ai_write_wenan.db", 0, null);
        v1.execSQL("create table ai_write_local(id Integer primary key,usercode varchar(256),resultcontent text,"
                + "intime varchar(22),remark1 varchar(256),remark2 varchar(256),remark3 varchar(256))");
        v1.execSQL("create table ai_zhushou_chat(id Integer primary key,usercode varchar(256),userNickName varchar(256),"
                + "userLogoUrl varchar(1024),toWho varchar(256),functionId varchar(256),functionTitle varchar(256),"
                + "role varchar(8),sendMsgContent text,sendMsgTime varchar(22),remark varchar(256))");
        v1.execSQL("create table ai_chat_init(id Integer primary key,usercode varchar(256),functionId varchar(256),remark varchar(256))");
        v1.execSQL("create table ai_free_count(id Integer primary key,usercode varchar(256),functionType varchar(256),"
                + "freeCount varchar(256),remark varchar(256))");
        v1.setVersion(1);
        v1.close();

        // Chatting and loading history must both work on the upgraded tables.
        ChatActivity chat = AideKit.openChat(AideKit.translator()).get();
        AideKit.send(chat, "升级后的对话");
        AiChatHistoryAct history = Robolectric.buildActivity(AiChatHistoryAct.class).setup().get();
        AideKit.settle(5);
        assertEquals(1, history.adapter.getItemCount());
        assertEquals("翻译助手", name(history.historyList, 0));
        // The two history tables, which the version-1 layout lacks, must exist after the upgrade
        // and be empty.
        assertEquals(0, count("select * from ai_search_history"));
        assertEquals(0, count("select * from ai_write_history"));
    }
}
