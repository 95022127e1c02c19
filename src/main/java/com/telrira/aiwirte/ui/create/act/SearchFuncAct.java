/*
 * Searches writing functions by keyword and shows the matches in a two-column grid, with the
 * user's past keywords in a horizontal list above it. A search can start from the intent's key
 * extra, from the search field, or from a tapped history keyword. Each of these sets
 * searchKeyword, shows a fresh ShowDialog and calls requestData(4103). The base class then takes
 * the call from obtainData, which posts searchKeyword as JSON, and hands the response to onResult
 * or onError, both of which dismiss the current dialog. History rows live in DBHelper per userCode
 * under the aiwrite type, and a tapped result opens the editor screen that matches its function
 * type.
 */
package com.telrira.aiwirte.ui.create.act;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.bean.AiWriteFuncBean;
import com.telrira.aiwirte.bean.CreateFuncBean;
import com.telrira.aiwirte.bean.SearchKeyBean;
import com.telrira.aiwirte.ui.aide.act.DBHelper;
import com.telrira.aiwirte.ui.create.adapter.CreateItemAdapter;
import com.telrira.aiwirte.ui.create.adapter.SearchKeyAdapter;
import com.telrira.aiwirte.utils.AiWriteFuncManager;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.MyPaddingDecoration;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.XmlCharFilter;
import unnamed.SearchFuncClickListener;
import unnamed.SearchFuncEditorListener;
import unnamed.StringUtils;

/**
 * @desc 搜索功能
 */
public class SearchFuncAct extends BaseHttpFragmentActivity {

    public EditText searchInput;
    public RecyclerView searchResultList;
    public RecyclerView keyListView;
    public TextView deleteText;
    public LinearLayout keyHistoryLayout;
    public ImageView clearButton;

    // ── 业务成员
    public String searchKeyword;
    /**
     * Function found for the last tapped result; it ends null when the manager's list holds no
     * matching id.
     */
    public AiWriteFuncBean selectedFunc;

    public CreateItemAdapter itemAdapter;
    /**
     * Results shown by itemAdapter; onResult replaces the contents in place, so the adapter keeps
     * the same list object.
     */
    public final ArrayList<CreateFuncBean.DataBean> itemList = new ArrayList<>();

    /**
     * History keywords shown by keyAdapter, filled by loadKeyHistory and shrunk by onKeyDelete.
     */
    public final ArrayList<SearchKeyBean> keyList = new ArrayList<>();
    public SearchKeyAdapter keyAdapter;

    /**
     * Action id given to the back button's click listener.
     */
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Read from preferences in onCreate and again in onResume; an empty value stops history from
     * being saved or shown.
     */
    public String userCode;
    public DBHelper dbHelper;
    /**
     * Replaced by a new instance before each request, so onResult and onError dismiss only the
     * latest one.
     */
    public ShowDialog dialog;

        /**
         * Binds views, wires both adapters and the click and text listeners, then runs the first
         * search. With no network it shows a toast and returns before loadKeyHistory, so the
         * history list is not filled on an offline start.
         */
        @Override
        public final void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_search_func);
            MyApp.activityManager.addActivity(this);

            // 初始化 View 引用
            searchInput = findViewById(R.id.et_search);
            searchResultList = findViewById(R.id.rv_search);
            keyListView = findViewById(R.id.rv_keys);
            deleteText = findViewById(R.id.tv_delete);
            keyHistoryLayout = findViewById(R.id.ll_key_his);
            clearButton = findViewById(R.id.iv_clear);

            // 初始化业务数据
            SPUtils.getInstance();
            // Read before the initial search below, which needs it to decide whether to save the
            // key to history.
            userCode = SPUtils.preferences.getString("userCode", "");
            dbHelper = new DBHelper(this);
            dialog = new ShowDialog(this);

            searchInput.setFilters(new InputFilter[]{new XmlCharFilter(17)});

            keyAdapter = new SearchKeyAdapter(keyList);
            keyAdapter.listener = new SearchKeyAdapter.onKeyItemClickListener() {
                /**
                 * 从历史中移除这个关键词
                 *
                 * @param bean 关键词对象
                 */
                @Override
                public void onKeyDelete(SearchKeyBean bean) {
                    String[] args = new String[2];
                    int id = bean.getId();
                    String usercode = bean.getUsercode();
                    // The handle is stored in dbHelper.db because the close() call two lines
                    // down goes through that field. A row is deleted only when both id and
                    // usercode match.
                    SQLiteDatabase database = dbHelper.db = dbHelper.openHelper.getWritableDatabase();
                    args[0] = String.valueOf(id);
                    args[1] = usercode;
                    database.delete("ai_search_history", "id = ? and usercode = ?", args);
                    dbHelper.db.close();
                    // The list entry is removed after the database row. Removing the last keyword
                    // leaves the history row visible, since loadKeyHistory is not called here.
                    keyList.remove(bean);
                    keyAdapter.notifyDataSetChanged();
                }

                /**
                 * 搜索这个关键词
                 *
                 * @param bean 关键词对象
                 */
                @Override
                public void onKeyClick(SearchKeyBean bean) {
                    // An offline tap only shows the toast; the field, the keyword and the history
                    // stay as they were.
                    if (!NetworkUtils.isConnected()) {
                        UtilsKt.showToast(R.string.network_is_not_available);
                        return;
                    }
                    String key = bean.getSearchKey();
                    searchInput.setText(key);
                    searchKeyword = key;
                    // This puts the cursor after the keyword as the field holds it, which the
                    // input filter may have made shorter than the saved key.
                    Selection.setSelection(searchInput.getText(), searchInput.length());
                    dialog = new ShowDialog(SearchFuncAct.this);
                    dialog.show();
                    // Unlike startSearch, this path adds no history row.
                    requestData(4103);
                }
            };
            keyListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            keyListView.setAdapter(keyAdapter);

            itemAdapter = new CreateItemAdapter(itemList, new CreateItemAdapter.onCreateItemClickListener() {

                /**
                 * 子项被点击
                 *
                 * @param item 激活的功能项
                 */
                @Override
                public void onItemClick(CreateFuncBean.DataBean item) {

                    // 查找对应的功能项
                    List<AiWriteFuncBean> itemsList = AiWriteFuncManager.getInstance().items;
                    // An empty or missing function list posts the getData event and returns, so
                    // this tap opens nothing.
                    if (itemsList != null && !itemsList.isEmpty()){
                        // 有数据
                        for (AiWriteFuncBean bean : itemsList) {
                            // Ids are compared as primitives. The loop resets selectedFunc after
                            // each miss, so it ends null when no id matches and keeps the match
                            // when one is found.
                            if (item.getId() == bean.getId()) {
                                selectedFunc = bean;
                                break;
                            }
                            selectedFunc = null;
                        }
                    }else {
                        EventBus.getDefault().post("getData");
                        return;
                    }
                    // Navigation also needs a non-empty function type on the match and a non-empty
                    // example on the tapped result.
                    if (selectedFunc == null || TextUtils.isEmpty(selectedFunc.getFunctionType()) || TextUtils.isEmpty(item.getFunctionExample())) {
                        return;
                    }

                    // The keyboard is hidden before the type is checked, so a type outside 1 to 7
                    // hides it and opens nothing.
                    KeyboardUtils.hideSoftInput(searchInput);

                    // 传递参数过去
                    Intent intent;
                    // Types 1 to 7 each open a different editor screen, passing the matched
                    // function as item and the tapped result as func; type 5 opens CommerceAct.
                    if ("1".equals(selectedFunc.getFunctionType())) {
                        intent = new Intent(selfActivity, OmnipotentAct.class);
                        intent.putExtra("item", selectedFunc);
                        intent.putExtra("func", item);
                        startActivity(intent);
                    } else if ("2".equals(selectedFunc.getFunctionType())) {
                        intent = new Intent(selfActivity, ElaborateOnAct.class);
                        intent.putExtra("item", selectedFunc);
                        intent.putExtra("func", item);
                        startActivity(intent);
                    } else if ("3".equals(selectedFunc.getFunctionType())) {
                        intent = new Intent(selfActivity, CompositionAct.class);
                        intent.putExtra("item", selectedFunc);
                        intent.putExtra("func", item);
                        startActivity(intent);
                    } else if ("4".equals(selectedFunc.getFunctionType())) {
                        intent = new Intent(selfActivity, NewMediaAct.class);
                        intent.putExtra("item", selectedFunc);
                        intent.putExtra("func", item);
                        startActivity(intent);
                    } else if ("5".equals(selectedFunc.getFunctionType())) {
                        intent = new Intent(selfActivity, CommerceAct.class);
                        intent.putExtra("item", selectedFunc);
                        intent.putExtra("func", item);
                        startActivity(intent);
                    } else if ("6".equals(selectedFunc.getFunctionType())) {
                        intent = new Intent(selfActivity, PublicWriteAct.class);
                        intent.putExtra("item", selectedFunc);
                        intent.putExtra("func", item);
                        startActivity(intent);
                    } else if ("7".equals(selectedFunc.getFunctionType())) {
                        intent = new Intent(selfActivity, LoseFatAct.class);
                        intent.putExtra("item", selectedFunc);
                        intent.putExtra("func", item);
                        startActivity(intent);
                    }
                }
            });
            searchResultList.setHasFixedSize(true);
            // Results are laid out in two columns.
            searchResultList.setLayoutManager(new GridLayoutManager(this, 2));
            searchResultList.addItemDecoration(new MyPaddingDecoration(selfActivity));
            searchResultList.setAdapter(itemAdapter);
            // 获取外部传入参数
            String key = null;
            // A failure reading the extra is logged and leaves key null, which leads to the
            // default search below.
            try {
                key = getIntent().getStringExtra("key");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 设置点击事件
            findViewById(R.id.iv_back).setOnClickListener(new SearchFuncClickListener(this, DEFAULT_INDEX));
            findViewById(R.id.tv_search).setOnClickListener(new SearchFuncClickListener(this, 1));
            clearButton.setOnClickListener(new SearchFuncClickListener(this, 2));
            deleteText.setOnClickListener(new SearchFuncClickListener(this, 3));

            searchInput.setOnEditorActionListener(new SearchFuncEditorListener(this));
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear button is shown only while the field has text.
                    if (s.toString().isEmpty()) {
                        UtilsKt.gone(clearButton);
                    } else UtilsKt.visible(clearButton);
                }
            });

            // 按传入 key 执行初始搜索
            if (TextUtils.isEmpty(key)) {
                // Without a key, the search is sent with @@ as its keyword, and nothing is written
                // to the field or to history.
                if (!NetworkUtils.isConnected()) {
                    UtilsKt.showToast(R.string.network_is_not_available);
                    return;
                }
                // 传入数据为空
                searchKeyword = "@@";
                dialog = new ShowDialog(SearchFuncAct.this);
                dialog.show();
                requestData(4103);
            } else {
                if (!NetworkUtils.isConnected()) {
                    UtilsKt.showToast(R.string.network_is_not_available);
                    return;
                }
                searchInput.setText(key);
                // searchKeyword takes the key as passed, not the field's possibly filtered text.
                searchKeyword = key;
                // A keyword is saved only when there is a user code, and only once per user under
                // the aiwrite type.
                if (!TextUtils.isEmpty(userCode) && !dbHelper.hasSearchHistory(userCode, key, "aiwrite")) {
                    dbHelper.insertSearchHistory(userCode, key, "aiwrite");
                }
                dialog = new ShowDialog(SearchFuncAct.this);
                dialog.show();
                requestData(4103);
            }
            loadKeyHistory();
        }

        /**
         * userCode is re-read on each return, so a user code saved while away applies to later
         * searches; history itself is not reloaded here.
         */
        @Override
        public final void onResume () {
            super.onResume();
            // 每次回到前台都重新读取 userCode
            SPUtils.getInstance();
            userCode = SPUtils.preferences.getString("userCode", "");
            KeyboardUtils.showSoftInput(searchInput);
        }

       // 发起搜索请求
        public final void startSearch () {
            // Uses the trimmed field text. Empty text or no network stops with a toast before
            // searchKeyword, the dialog or history are changed.
            String keySearch = StringUtils.getTrimmedText(searchInput);
            if (TextUtils.isEmpty(keySearch)) {
                UtilsKt.showToast("请输入要搜索的内容", false);
                return;
            }
            if (!NetworkUtils.isConnected()) {
                UtilsKt.showToast(R.string.network_is_not_available);
                return;
            }
            searchKeyword = keySearch;
            dialog = new ShowDialog(SearchFuncAct.this);
            dialog.show();
            // History is written before the request is sent, so a keyword is saved even if the
            // search then fails.
            if (!TextUtils.isEmpty(userCode) && !dbHelper.hasSearchHistory(userCode, keySearch, "aiwrite")) {
                dbHelper.insertSearchHistory(userCode, keySearch, "aiwrite");
            }
            requestData(4103);
        }

        /**
         * Hides the history row when there is no user code or no stored keyword; in those cases
         * keyList keeps its old entries.
         */
        public final void loadKeyHistory () {
            if (TextUtils.isEmpty(userCode)) {
                UtilsKt.gone(keyHistoryLayout);
            } else {
                ArrayList<SearchKeyBean> source = dbHelper.getSearchHistory(userCode, "aiwrite");
                if (source.isEmpty()) {
                    UtilsKt.gone(keyHistoryLayout);
                } else {
                    UtilsKt.visible(keyHistoryLayout);
                    // Cleared and refilled, so the reload after each search does not duplicate
                    // entries.
                    keyList.clear();
                    keyList.addAll(source);
                    keyAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public final Object obtainData ( int id){
            // Only request 4103 is built; any other id gets null.
            if (id != 4103) return null;
            JSONObject object = new JSONObject();
            try {
                // A failing put is logged, and the request is still built from the object as it
                // stands.
                object.put("key", searchKeyword);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return LhttpUtil.newPostJsonCall("https://app.example:8099/aiwrite/getAiWriteFuncitonsByKey", null, object);
        }

        @Override
        public final void onResult ( int requestId, Object result){
            try {
                // The dialog is dismissed first, so it closes even when the result is null or
                // cannot be parsed.
                if (dialog != null) dialog.dismiss();
            } catch (Exception ignored) {
            }
            if (result == null) return;
            if (requestId == 4103) {
                try {
                    // result is taken as the response body string; a failed cast or parse is
                    // caught and logged below.
                    CreateFuncBean funcBean = new Gson().fromJson((String) result, CreateFuncBean.class);
                    // Only code 200 updates the list; any other code shows the server message as a
                    // toast.
                    if (funcBean.getCode() == 200) {
                        List<CreateFuncBean.DataBean> homeItem = funcBean.getData();
                        itemList.clear();
                        itemList.addAll(homeItem);
                        itemAdapter.notifyDataSetChanged();
                        // An empty data list returns early. The old results are gone and history
                        // is not reloaded.
                        if (homeItem.isEmpty()) return;
                        // History is reloaded after a non-empty result, which brings in the
                        // keyword that startSearch just saved.
                        loadKeyHistory();
                    } else {
                        UtilsKt.showToast(funcBean.getMessage(), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * A failed request only closes the dialog; the list and the keyword stay as they were.
         */
        @Override
        public final void onError ( int requestId){
            try {
                if (dialog != null) dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
