/*
 * Searches AI chat functions on the server by keyword, shows them in a three-column grid, and
 * keeps the user's past keywords in the local ai_search_history table under the type "aichat". A
 * search can start from the launching intent, from the edit box, or from a tapped history key.
 * Each sets keyword, shows a loading dialog and calls requestData(20499); obtainData turns keyword
 * into the POST body, and onResult fills results and the grid. History is written and shown only
 * while a user code is stored in preferences. Tapping a result opens ChatActivity, or LoginMainAct
 * when login data is missing.
 */
package com.telrira.aiwirte.ui.aide.act;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.bean.AiChatFuncBean;
import com.telrira.aiwirte.bean.SearchKeyBean;
import com.telrira.aiwirte.ui.aide.adapter.AideItemAdapter;
import com.telrira.aiwirte.ui.create.adapter.SearchKeyAdapter;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.MyPaddingDecoration;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.XmlCharFilter;
import unnamed.SearchAiChatClickListener;
import unnamed.SearchAiChatEditorListener;
import unnamed.StringUtils;

public class SearchAiChatAct extends BaseHttpFragmentActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Read from preferences in onCreate and again in onResume; an empty value means no logged-in
     * user and turns search history off.
     */
    public String userCode;
    public View noDataView;
    public EditText searchEdit;
    public RecyclerView resultRecycler;
    public AideItemAdapter itemAdapter;
    public ShowDialog dialog;
    /**
     * Refilled by onResult from the latest successful response and then copied into the result
     * adapter.
     */
    public final ArrayList<AiChatFuncBean> results = new ArrayList<>();
    /**
     * Sent as the "key" field of the request, so it must be set before requestData is called.
     */
    public String keyword;
    public RecyclerView keysRecycler;
    public SearchKeyAdapter keyAdapter;
    /**
     * Shared with keyAdapter, so refreshKeyHistory and onKeyDelete change this list in place and
     * then notify the adapter.
     */
    public final ArrayList<SearchKeyBean> searchKeys=new ArrayList<>();
    public LinearLayout keyHistoryLayout;
    public ImageView clearView;
    public TextView deleteText;
    public DBHelper dbHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_ai_chat);
        MyApp.activityManager.addActivity(this);
        dbHelper=new DBHelper(this);
        SPUtils.getInstance();
        userCode=SPUtils.preferences.getString("userCode","");
        initView();
        // key is null when the activity was started without a "key" extra; the try only guards
        // reading the intent.
        String key;
        try {
            key=getIntent().getStringExtra("key");
        } catch (Exception ex) {
            ex.printStackTrace();
            key=null;
        }
        // These views share one listener class and are told apart by the number passed in.
        findViewById(R.id.iv_back).setOnClickListener(new SearchAiChatClickListener(this, 0));
        findViewById(R.id.iv_search).setOnClickListener(new SearchAiChatClickListener(this, 1));
        findViewById(R.id.tv_search).setOnClickListener(new SearchAiChatClickListener(this, 2));
        clearView.setOnClickListener(new SearchAiChatClickListener(this, 3));
        deleteText.setOnClickListener(new SearchAiChatClickListener(this, 4));
        searchEdit.setOnEditorActionListener(new SearchAiChatEditorListener(this));
        // Shows the clear button only while the box holds text, including text put there by
        // setText further down.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().isEmpty()){
                    UtilsKt.gone(clearView);
                }else {
                    UtilsKt.visible(clearView);
                }
            }
        });
        // Both branches check the network first and return early when offline. That also skips the
        // refreshKeyHistory call at the end, so no history is loaded in that case.
        if(TextUtils.isEmpty(key)){
            if(!NetworkUtils.isConnected()){
                UtilsKt.showToast(R.string.network_is_not_available);
                return;
            }
            // 没有传入关键字时查询全部
            keyword="@@";
            dialog = new ShowDialog(SearchAiChatAct.this);
            dialog.show();
            requestData(20499);
        }else {
            if(!NetworkUtils.isConnected()){
                UtilsKt.showToast(R.string.network_is_not_available);
                return;
            }
            keyword=key;
            searchEdit.setText(keyword);
            // Stores the key only for a logged-in user, and only once per user, key and type.
            if(!TextUtils.isEmpty(userCode)&&!dbHelper.hasSearchHistory(userCode,key,"aichat")){
                dbHelper.insertSearchHistory(userCode,key,"aichat");
            }
            dialog = new ShowDialog(SearchAiChatAct.this);
            dialog.show();
            requestData(20499);
        }
        // Loads history from the database right away; onResult calls this again after a non-empty
        // result.
        refreshKeyHistory();
    }

    /**
     * Hides the history row when no user is stored or the user has no "aichat" keys. Otherwise it
     * replaces the contents of searchKeys with getSearchHistory's list, newest first.
     */
    public final void refreshKeyHistory() {
        if(TextUtils.isEmpty(userCode)){
            UtilsKt.gone(keyHistoryLayout);
            return;
        }
        ArrayList<SearchKeyBean> keys=dbHelper.getSearchHistory(userCode,"aichat");
        if(keys.isEmpty()){
            UtilsKt.gone(keyHistoryLayout);
            return;
        }
        UtilsKt.visible(keyHistoryLayout);
        searchKeys.clear();
        searchKeys.addAll(keys);
        keyAdapter.notifyDataSetChanged();
    }

    private void initView() {
        noDataView=findViewById(R.id.ll_no_data);
        searchEdit=findViewById(R.id.et_search);
        resultRecycler=findViewById(R.id.rv_search);
        keysRecycler=findViewById(R.id.rv_keys);
        ImageView deleteImage=findViewById(R.id.iv_delete);
        deleteText=findViewById(R.id.tv_delete);
        keyHistoryLayout=findViewById(R.id.ll_key_his);
        clearView=findViewById(R.id.iv_clear);
        searchEdit.setFilters(new InputFilter[]{new XmlCharFilter(1)});
        //键盘历史
        keyAdapter=new SearchKeyAdapter(searchKeys);
        // onKeyDelete removes the stored key and onKeyClick searches with it. Which view fires
        // which is decided in SearchKeyAdapter.
        keyAdapter.listener = new SearchKeyAdapter.onKeyItemClickListener() {
            @Override
            public void onKeyDelete(SearchKeyBean bean) {
                // 删除这条搜索记录
                DBHelper helper = SearchAiChatAct.this.dbHelper;
                int id = bean.getId();
                String usercode = bean.getUsercode();
                // Deletes through the helper's open helper directly, matching both the row id and
                // the user code, then closes the database as the DBHelper methods do.
                SQLiteDatabase database = helper.db = helper.openHelper.getWritableDatabase();
                database.delete("ai_search_history", "id = ? and usercode = ?", new String[]{String.valueOf(id), usercode});
                helper.db.close();
                // The history row is not hidden here, even when this removes the last key.
                searchKeys.remove(bean);
                keyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onKeyClick(SearchKeyBean bean) {
                if(!NetworkUtils.isConnected()){
                    UtilsKt.showToast(R.string.network_is_not_available);
                    return;
                }
                // A tapped key is already stored, so it is not written to history again. The
                // cursor moves to the end of the text, and keyword is set before the request reads
                // it.
                String key = bean.getSearchKey();
                searchEdit.setText(key);
                keyword=key;
                Selection.setSelection(searchEdit.getText(),key.length());
                dialog = new ShowDialog(SearchAiChatAct.this);
                dialog.show();
                requestData(20499);
            }
        };
        keysRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        keysRecycler.setAdapter(keyAdapter);

        itemAdapter =new AideItemAdapter(SearchAiChatAct.this,results);

        itemAdapter.itemClickListener = new AideItemAdapter.onItemClickListener() {
            @Override
            public void onItemClick(AiChatFuncBean bean) {
                // Reads login state from preferences at tap time rather than from the userCode
                // field; an empty token, user code or phone counts as not logged in. Either way
                // the chosen function goes to the next screen as the "obj" extra.
                SPUtils.getInstance();
                String tokenid= SPUtils.preferences.getString("tokenid","");
                SPUtils.getInstance();
                String userCode=SPUtils.preferences.getString("userCode","");
                SPUtils.getInstance();
                String userPhone=SPUtils.preferences.getString("userPhone","");
                if(TextUtils.isEmpty(tokenid)||TextUtils.isEmpty(userCode)||TextUtils.isEmpty(userPhone)){
                    Intent intent = new Intent(SearchAiChatAct.this, LoginMainAct.class);
                    intent.putExtra("obj",bean);
                    startActivity(intent);
                }else{
                    KeyboardUtils.hideSoftInput(searchEdit);
                    Intent intent = new Intent(SearchAiChatAct.this, ChatActivity.class);
                    intent.putExtra("obj", bean);
                    startActivity(intent);
                }
            }
        };

        // Three results per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        resultRecycler.setLayoutManager(layoutManager);
        resultRecycler.addItemDecoration(new MyPaddingDecoration(this));
        resultRecycler.setAdapter(itemAdapter);
    }

    @Override
    public final Object obtainData(int callId) {
        // 20499 is the only call id this activity requests; any other id yields null.
        switch (callId){
            case 20499:
                JSONObject object = new JSONObject();
                try {
                    // With the "@@" keyword set in onCreate, the body is {"key":"@@"}.
                    object.put("key", keyword);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return LhttpUtil.newPostJsonCall("https://api.example:8099/aiwrite/getAiChatFuncitonsByKey", null, object);
        }
        return null;
    }

    @Override
    public final void onResult(int callId, final Object result) {
        try {
            // The loading dialog is closed first, so it goes away even when the response is null
            // or cannot be parsed.
            if (dialog != null) dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if(result==null){return;}
        final String data = (String) result;
        switch (callId) {
            case 20499 :
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getInt and getString throw when code or message is missing; the outer catch
                    // takes that, and the grid is left unchanged.
                    final int code = jsonObject.getInt("code");
                    final String msg = jsonObject.getString("message");
                    if (code == 200){
                        try {
                            // results is cleared before parsing. A field missing from any entry
                            // throws inside the loop and skips the adapter update and the
                            // visibility changes below.
                            results.clear();
                            JSONArray array=jsonObject.getJSONArray("data");
                            for(int i=0;i<array.length();i++){
                                JSONObject object = array.getJSONObject(i);
                                int id=object.getInt("id");
                                String name=object.getString("functionName");
                                String intro=object.getString("functionIntro");
                                String url=object.getString("functionUrl");
                                String role=object.getString("role");
                                String exampleAsk=object.getString("exampleAsk");
                                String exampleAnswer=object.getString("exampleAnswer");

                                AiChatFuncBean bean=new AiChatFuncBean();
                                bean.setId(id);
                                bean.setFunctionName(name);
                                bean.setFunctionIntro(intro);
                                bean.setFunctionUrl(url);
                                bean.setRole(role);
                                bean.setExampleAsk(exampleAsk);
                                bean.setExampleAnswer(exampleAnswer);
                                results.add(bean);
                            }
                            itemAdapter.items.clear();
                            itemAdapter.items.addAll(results);
                            itemAdapter.notifyDataSetChanged();
                            // Empty results show the no-data view instead of the grid. Only a
                            // non-empty result refreshes history, which picks up a keyword that
                            // performSearch stored before the request.
                            if(results.isEmpty()){
                                noDataView.setVisibility(View.VISIBLE);
                                resultRecycler.setVisibility(View.GONE);
                            }else{
                                noDataView.setVisibility(View.GONE);
                                resultRecycler.setVisibility(View.VISIBLE);
                                refreshKeyHistory();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any code other than 200 shows the server's message and leaves the
                        // current results as they are.
                        UtilsKt.showToast(msg,false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public final void onError(int callId) {
        try {
            if (dialog != null) dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Searches for the text that getTrimmedText returns. An empty value shows a prompt, an offline
     * device shows a network toast, and neither sends a request.
     */
    public final void performSearch() {
        String trim = StringUtils.getTrimmedText(searchEdit);
        if(TextUtils.isEmpty(trim)){
            UtilsKt.showToast("请输入要搜索的内容", false);
            return;
        }
        if(!NetworkUtils.isConnected()){
            UtilsKt.showToast(R.string.network_is_not_available);
            return;
        }
        keyword=trim;
        dialog = new ShowDialog(SearchAiChatAct.this);
        dialog.show();
        // The key is stored before the request, so the refreshKeyHistory call in onResult already
        // lists it. It is stored once per user, key and type, as in onCreate.
        if(!TextUtils.isEmpty(userCode)&&!dbHelper.hasSearchHistory(userCode,trim,"aichat")){
            dbHelper.insertSearchHistory(userCode,trim,"aichat");
        }
        requestData(20499);
    }

    @Override
    public final void onResume() {
        // Reading userCode again here lets a login finished on another screen turn on history
        // writes when the user comes back.
        super.onResume();
        SPUtils.getInstance();
        userCode=SPUtils.preferences.getString("userCode","");
        KeyboardUtils.showSoftInput(searchEdit);
    }
}
