package com.telrira.aiwirte.create;

import static com.telrira.aiwirte.create.CreateKit.confirm;
import static com.telrira.aiwirte.TestSupport.count;
import static com.telrira.aiwirte.create.CreateKit.row;
import static com.telrira.aiwirte.create.CreateKit.sent;
import static com.telrira.aiwirte.create.CreateKit.toastOf;
import static com.telrira.aiwirte.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.StubRunner;
import com.telrira.aiwirte.TestSupport;
import com.telrira.aiwirte.bean.AiWriteFuncBean;
import com.telrira.aiwirte.bean.CreateFuncBean;
import com.telrira.aiwirte.ui.aide.act.DBHelper;
import com.telrira.aiwirte.ui.create.CreateFrag;
import com.telrira.aiwirte.ui.create.act.CreateHistoryAct;
import com.telrira.aiwirte.ui.create.act.ElaborateOnAct;
import com.telrira.aiwirte.ui.create.act.NewMediaAct;
import com.telrira.aiwirte.ui.create.act.SearchFuncAct;
import com.telrira.aiwirte.ui.create.frag.CreateItemsFrag;
import com.telrira.aiwirte.ui.home.MainAct;
import com.telrira.aiwirte.utils.AiWriteFuncManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** The create tab with its type tabs and tiles (job 1), recently used (job 2) and the function search (job 13). */
@RunWith(StubRunner.class)
public class CreateTabTest {
    private StubServer server;
    private StubServer.User user;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
        user = CreateKit.start(server);
        AiWriteFuncManager.getInstance().items = null;
    }

    private static CreateFrag createTab(MainAct main) {
        CreateFrag tab = (CreateFrag) main.fragments.get(0);
        waitFor(() -> tab.fragments.size() == 6 && AiWriteFuncManager.getInstance().items != null);
        return tab;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void typeTabsShowTheirTilesAndATileOpensItsTool() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        CreateFrag tab = createTab(main);
        assertEquals(Arrays.asList("最近使用", "通用写作", "新媒体", "电商营销", "职场公文", "生活健康"), tab.titles);
        assertEquals(8, AiWriteFuncManager.getInstance().items.size());

        tab.viewPager.setCurrentItem(1);
        CreateItemsFrag general = (CreateItemsFrag) tab.fragments.get(1);
        waitFor(() -> general.items.size() == 3);
        assertEquals("1", sent(server, "/aiwrite/getAiWriteFuncitonsByTypeId").getString("typeId"));
        assertEquals("内容扩写", title(general.recyclerView, 1));

        AiWriteFuncManager.getInstance().items = null;
        row(general.recyclerView, 1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        waitFor(() -> AiWriteFuncManager.getInstance().items != null);
        row(general.recyclerView, 1).performClick();
        Intent tool = shadowOf(main).getNextStartedActivity();
        assertEquals(ElaborateOnAct.class.getName(), tool.getComponent().getClassName());
        assertEquals("2", ((AiWriteFuncBean) tool.getSerializableExtra("item")).getFunctionType());
        assertEquals("周末和家人去公园散步", ((CreateFuncBean.DataBean) tool.getSerializableExtra("func")).getFunctionExample());

        tab.findView(R.id.ll_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchFuncAct.class.getName(), search.getComponent().getClassName());
        assertEquals("", search.getStringExtra("key"));
        tab.findView(R.id.iv_history).performClick();
        assertEquals(CreateHistoryAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recentlyUsedListsTheUsersToolsAndReloadsOnTheEvent() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.insertWriteHistory(104, "种草笔记", "写一篇带表情的种草笔记", "u", "一款好用的保温杯", user.userCode);
        db.insertWriteHistory(105, "商品卖点", "提炼商品卖点", "u", "无线蓝牙耳机", "someone-else");
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        CreateItemsFrag recent = (CreateItemsFrag) createTab(main).fragments.get(0);
        waitFor(() -> recent.items.size() == 1);
        assertEquals("种草笔记", title(recent.recyclerView, 0));
        assertEquals(View.GONE, recent.noDataLayout.getVisibility());

        db.insertWriteHistory(101, "万能写作", "输入任意写作要求", "u", "写一段介绍春天的短文", user.userCode);
        EventBus.getDefault().post("loadRecentlyUse");
        waitFor(() -> recent.items.size() == 2);
        row(recent.recyclerView, 0).performClick();
        assertNotNull(shadowOf(main).getNextStartedActivity().getSerializableExtra("item"));
    }

    @Test
    public void searchFindsToolsKeepsKeysAndClearsThem() throws Exception {
        ArrayList<AiWriteFuncBean> catalogue = new ArrayList<>();
        for (int id = 101; id <= 108; id++) catalogue.add(CreateKit.item(id));
        AiWriteFuncManager.getInstance().items = catalogue;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFuncAct.class).putExtra("key", "");
        SearchFuncAct search = Robolectric.buildActivity(SearchFuncAct.class, intent).setup().get();
        waitFor(() -> search.itemList.size() == 8);
        assertEquals("@@", sent(server, "/aiwrite/getAiWriteFuncitonsByKey").getString("key"));
        assertEquals(View.GONE, search.keyHistoryLayout.getVisibility());

        search.searchInput.setText("  ");
        assertEquals("请输入要搜索的内容", toastOf(search.findViewById(R.id.tv_search)));
        search.searchInput.setText("笔记");
        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> search.itemList.size() == 1);
        search.searchInput.setText("标题");
        search.searchInput.onEditorAction(3);
        waitFor(() -> search.itemList.size() == 1 && search.itemList.get(0).getId() == 108);
        assertEquals(2, count("select * from ai_search_history where usercode = ? and searchType = 'aiwrite'", user.userCode));
        assertEquals(View.VISIBLE, search.keyHistoryLayout.getVisibility());

        RecyclerView keys = search.findViewById(R.id.rv_keys);
        waitFor(() -> keys.getAdapter().getItemCount() == 2);
        int notes = "笔记".equals(((TextView) row(keys, 0).findViewById(R.id.tv_key)).getText().toString()) ? 0 : 1;
        row(keys, notes).performClick();
        waitFor(() -> search.itemList.get(0).getId() == 104);
        assertEquals("笔记", search.searchInput.getText().toString());

        row(search.findViewById(R.id.rv_search), 0).performClick();
        Intent tool = shadowOf(search).getNextStartedActivity();
        assertEquals(NewMediaAct.class.getName(), tool.getComponent().getClassName());
        assertEquals(104, ((AiWriteFuncBean) tool.getSerializableExtra("item")).getId());
        search.searchInput.setText("火星");
        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> !search.dialog.isShowing());
        assertEquals(0, search.itemList.size());

        search.findViewById(R.id.tv_delete).performClick();
        confirm();
        assertEquals(0, count("select * from ai_search_history where usercode = ?", user.userCode));
        assertEquals(View.GONE, search.keyHistoryLayout.getVisibility());
    }

    /** A key handed to the search screen keeps its manual line break (U+000B, copied from a document) in the history; the field drops it. */
    @Test
    public void aKeyFromTheStartThatTheFieldShortensSearchesAgainFromItsChip() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFuncAct.class).putExtra("key", "笔记\u000B");
        SearchFuncAct search = Robolectric.buildActivity(SearchFuncAct.class, intent).setup().get();
        waitFor(() -> !search.dialog.isShowing());
        assertEquals("笔记", search.searchInput.getText().toString());
        StubServer.Received first = server.lastRequest("/aiwrite/getAiWriteFuncitonsByKey");
        RecyclerView keys = search.findViewById(R.id.rv_keys);
        waitFor(() -> keys.getAdapter().getItemCount() == 1);
        row(keys, 0).performClick();
        assertEquals(2, search.searchInput.getSelectionEnd());
        waitFor(() -> server.lastRequest("/aiwrite/getAiWriteFuncitonsByKey") != first);
        assertEquals("笔记\u000B", sent(server, "/aiwrite/getAiWriteFuncitonsByKey").getString("key"));
    }
}
