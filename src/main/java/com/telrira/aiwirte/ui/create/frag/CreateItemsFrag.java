/*
 * Shows a two-column grid of writing functions for one category tab and opens a matching editor
 * screen when an item is tapped. lazyLoad reads the tab's typeId and className and wires the
 * adapter. It then either reads the signed-in user's usage history from the local database or
 * requests the category's functions over the network, using the request code GET_FUNC_BY_TYPEID in
 * requestData, obtainData and onResult. Both paths refill the shared items list and refresh the
 * adapter, and switchState toggles between the list, an empty view and a loading view. The history
 * tab also reloads on each resume and on a "loadRecentlyUse" event, and the fragment is registered
 * with EventBus between onCreate and onDestroy.
 */
package com.telrira.aiwirte.ui.create.frag;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseAsyncLazyFragment;
import com.telrira.aiwirte.bean.AiWriteFuncBean;
import com.telrira.aiwirte.bean.CreateFuncBean;
import com.telrira.aiwirte.bean.CreateFuncHistoryBean;
import com.telrira.aiwirte.ui.aide.act.DBHelper;
import com.telrira.aiwirte.ui.create.act.CommerceAct;
import com.telrira.aiwirte.ui.create.act.CompositionAct;
import com.telrira.aiwirte.ui.create.act.ElaborateOnAct;
import com.telrira.aiwirte.ui.create.act.LoseFatAct;
import com.telrira.aiwirte.ui.create.act.NewMediaAct;
import com.telrira.aiwirte.ui.create.act.OmnipotentAct;
import com.telrira.aiwirte.ui.create.act.PublicWriteAct;
import com.telrira.aiwirte.ui.create.adapter.CreateItemAdapter;
import com.telrira.aiwirte.utils.AiWriteFuncManager;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.MyPaddingDecoration;
import com.xzc.xyxtjlds.utils.UtilsKt;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateItemsFrag extends BaseAsyncLazyFragment {

    /**
     * Request code passed to requestData and checked again in obtainData and onResult to tell this
     * request apart from others.
     */
    public static final int GET_FUNC_BY_TYPEID = 0x1002;
    public static final int defaultPosition = 0;
    public RecyclerView recyclerView;
    public LinearLayout noDataLayout, loadingLayout;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same instance.
     */
    public final ArrayList<CreateFuncBean.DataBean> items = new ArrayList<>();
    /**
     * Stays -1 until lazyLoad reads the arguments, so the history checks in onResume and
     * onEventMainThread fail before then and loadHistory cannot run before itemAdapter exists.
     */
    public int typeId = -1;//默认
    public String className = "";
    public CreateItemAdapter itemAdapter;
    /**
     * Function matched to the most recently tapped item; written and read only inside the click
     * handler.
     */
    public AiWriteFuncBean currentFunc;
    public DBHelper dbHelper;

    @Override public int getLayoutId() {
        return R.layout.frag_create_item;
    }

    @Override public void lazyLoad() {
        typeId = getArguments().getInt("typeId");
        // Bundle.getInt returns 0 for a missing key, which selects the history branch below, so
        // only an explicit negative typeId skips setup.
        if (typeId < 0) return;
        className = getArguments().getString("className");
        itemAdapter = new CreateItemAdapter(items, new CreateItemAdapter.onCreateItemClickListener() {
            @Override public void onItemClick(CreateFuncBean.DataBean dataBean) {
                //做一些过滤操作
                List<AiWriteFuncBean> datas = AiWriteFuncManager.getInstance().items;
                // Without the cached function list no tapped item can be resolved, so the tap only
                // posts "getData" on EventBus and opens nothing.
                if (datas == null || datas.isEmpty()) {//直接上报，请求接口
                    EventBus.getDefault().post("getData");
                    return;
                }
                // Each non-matching entry resets currentFunc to null, and break leaves the loop
                // before that reset on a hit, so afterwards currentFunc holds the match or null
                // and no value from an earlier tap survives.
                for (AiWriteFuncBean func : datas) {
                    if (dataBean.getId() == func.getId()) {
                        currentFunc = func;
                        break;
                    }
                    currentFunc = null;
                }
                if (null == currentFunc || TextUtils.isEmpty(currentFunc.getFunctionType())) {
                    return;
                }
                // functionType "1" to "7" each selects one editor activity, which receives the
                // matched function as "item" and the tapped entry as "func"; any other type opens
                // nothing.
                if ("1".equals(currentFunc.getFunctionType())) {
                    Intent intent = new Intent(activity, OmnipotentAct.class);
                    intent.putExtra("item", currentFunc);
                    intent.putExtra("func", dataBean);
                    startActivity(intent);
                } else if ("2".equals(currentFunc.getFunctionType())) {
                    Intent intent = new Intent(activity, ElaborateOnAct.class);
                    intent.putExtra("item", currentFunc);
                    intent.putExtra("func", dataBean);
                    startActivity(intent);
                } else if ("3".equals(currentFunc.getFunctionType())) {
                    Intent intent = new Intent(activity, CompositionAct.class);
                    intent.putExtra("item", currentFunc);
                    intent.putExtra("func", dataBean);
                    startActivity(intent);
                } else if ("4".equals(currentFunc.getFunctionType())) {
                    Intent intent = new Intent(activity, NewMediaAct.class);
                    intent.putExtra("item", currentFunc);
                    intent.putExtra("func", dataBean);
                    startActivity(intent);
                } else if ("5".equals(currentFunc.getFunctionType())) {
                    Intent intent = new Intent(activity, CommerceAct.class);
                    intent.putExtra("item", currentFunc);
                    intent.putExtra("func", dataBean);
                    startActivity(intent);
                } else if ("6".equals(currentFunc.getFunctionType())) {
                    Intent intent = new Intent(activity, PublicWriteAct.class);
                    intent.putExtra("item", currentFunc);
                    intent.putExtra("func", dataBean);
                    startActivity(intent);
                } else if ("7".equals(currentFunc.getFunctionType())) {
                    Intent intent = new Intent(activity, LoseFatAct.class);
                    intent.putExtra("item", currentFunc);
                    intent.putExtra("func", dataBean);
                    startActivity(intent);
                }
            }
        });
        int spanCount = 2;// 设置每行显示的数量
        GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyPaddingDecoration(activity));
        recyclerView.setAdapter(itemAdapter);
        // The history tab is recognized either by this label or by typeId 0.
        if ("最近使用".equals(className) || typeId == 0) {
            //查询历史记录
            loadHistory();
        } else {
            requestData(GET_FUNC_BY_TYPEID);
        }
    }

    @Override public void onResult(int what, Object result) {
        if (null == result) {
            return;
        }
        // Any failure in the cast, the Gson parse or the list handling lands in the catch, leaving
        // items and the visible state unchanged.
        if (what == GET_FUNC_BY_TYPEID) {
            try {
                String json = (String) result;
                CreateFuncBean createFuncBean = new Gson().fromJson(json, CreateFuncBean.class);
                // A non-200 code shows the server message as a toast and keeps the previous list.
                if (createFuncBean.getCode() != 200) {
                    UtilsKt.showToast(createFuncBean.getMessage(), false);
                    return;
                }
                List<CreateFuncBean.DataBean> listData = createFuncBean.getData();
                // An empty data list shows the no-data view but leaves the old items in the
                // adapter.
                if (listData.isEmpty()) {
                    switchState(0);
                    return;
                }
                switchState(1);
                items.clear();
                items.addAll(listData);
                itemAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void initView() {
        recyclerView = (RecyclerView) findView(R.id.rv);
        noDataLayout = (LinearLayout) findView(R.id.ll_no_data);
        loadingLayout = (LinearLayout) findView(R.id.ll_loading_data);
        dbHelper = new DBHelper(getContext());
        recyclerView.setHasFixedSize(true);
    }

    public void loadHistory() {
        SPUtils.getInstance();
        // No stored userCode means there is nothing to filter history by, so the empty view is
        // shown; MainAct clears this key when the user-info request returns a non-200 code.
        String userCode = SPUtils.preferences.getString("userCode", "");
        if (TextUtils.isEmpty(userCode)) {
            switchState(0);
            return;
        }
        // The database is opened for this query and closed before the method returns; the query
        // and row reads run synchronously on the calling thread.
        dbHelper.db = dbHelper.openHelper.getWritableDatabase();
        // Filters to the current user through a bound parameter and lists the most recently used
        // functions first.
        Cursor cursor = dbHelper.db.rawQuery("select * from ai_write_history where userCode = ? order by useTime desc",
                new String[]{userCode});
        ArrayList<CreateFuncHistoryBean> beans = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                CreateFuncHistoryBean historyBean = new CreateFuncHistoryBean();
                // Columns are read by position 0 to 7, so this depends on the table's column order
                // being id, functionId, name, intro, url, example, useTime and userCode.
                historyBean.setId(cursor.getInt(0));
                historyBean.setFunctionId(cursor.getInt(1));
                historyBean.setFunctionName(cursor.getString(2));
                historyBean.setFunctionIntro(cursor.getString(3));
                historyBean.setFunctionUrl(cursor.getString(4));
                historyBean.setFunctionExample(cursor.getString(5));
                historyBean.setUseTime(cursor.getString(6));
                historyBean.setUserCode(cursor.getString(7));
                beans.add(historyBean);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        dbHelper.db.close();
        if (beans.isEmpty()) {
            //显示无数据
            switchState(0);
            return;
        }
        switchState(1);
        List<CreateFuncBean.DataBean> data = new ArrayList<>();
        for (CreateFuncHistoryBean bean : beans) {
            // History rows become the same DataBean type the network list uses, with functionId as
            // the item id, so a tap on a history item is matched against the cached function list
            // the same way.
            data.add(new CreateFuncBean.DataBean(bean.getFunctionId(), bean.getFunctionName(), bean.getFunctionIntro(), bean.getFunctionUrl(), bean.getFunctionExample()));
        }
        items.clear();
        items.addAll(data);
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Failed requests are ignored, so the view keeps whatever state it had.
     */
    @Override public void onError(int what) {

    }

    @Override public Object obtainData(int what) {
        if (what == GET_FUNC_BY_TYPEID) {
            return obtainFuncByTypeId();
        }
        return null;
    }

    private Object obtainFuncByTypeId() {
        String typeIdValue = String.valueOf(typeId);
        JSONObject params = new JSONObject();
        try {
            params.put("typeId", typeIdValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body carries typeId as text, e.g. typeId 5 is sent as {"typeId":"5"}, and no token
        // is passed.
        return LhttpUtil.newPostJsonCall("https://app.example:8099/aiwrite/getAiWriteFuncitonsByTypeId", null, params);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the history tab reacts: it shows the loading view, then reloadHistory switches to the
     * list or the empty view when the query finishes.
     */
    public void onEventMainThread(String event) {
        if ("loadRecentlyUse".equals(event)) {
            if ("最近使用".equals(className) || typeId == 0) {
                //查询历史记录
                switchState(3);
                loadHistory();
            }
        }
    }

    /**
     * History is reloaded on every resume, not only on the first lazy load.
     */
    @Override public void onResume() {
        super.onResume();
        if ("最近使用".equals(className) || typeId == 0) {
            //查询历史记录
            switchState(3);
            loadHistory();
        }
    }

    /**
     * State 0 shows the empty view, 1 the list and 3 the loading view; any other value leaves
     * visibility unchanged.
     */
    public void switchState(int state) {
        switch (state) {
            case 0:
                UtilsKt.gone(recyclerView);
                UtilsKt.gone(loadingLayout);
                UtilsKt.visible(noDataLayout);
                break;
            case 1:
                UtilsKt.gone(noDataLayout);
                UtilsKt.gone(loadingLayout);
                UtilsKt.visible(recyclerView);
                break;
            case 3:
                UtilsKt.gone(noDataLayout);
                UtilsKt.gone(recyclerView);
                UtilsKt.visible(loadingLayout);
                break;
        }
    }
}
