/*
 * Shows a three-column grid of AI chat functions for one type, loaded from a server. initView
 * builds the grid and shows the loading view. lazyLoad reads typeId from the fragment arguments
 * and starts one request, and obtainData turns that request code into a JSON POST call carrying
 * the typeId. onResult parses the response into AiChatFuncBean items and hands them to the
 * adapter. Only after that does it hide the loading view and show the grid.
 */
package com.telrira.aiwirte.ui.aide.frag;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseAsyncLazyFragment;
import com.telrira.aiwirte.bean.AiChatFuncBean;
import com.telrira.aiwirte.ui.aide.act.DBHelper;
import com.telrira.aiwirte.ui.aide.adapter.AideItemAdapter;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.MyPaddingDecoration;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AideItemsFrag extends BaseAsyncLazyFragment {
    public RecyclerView recyclerView;
    public View loadingView;
    /**
     * Holds the parsed list and is reused across responses. The adapter is built from it in
     * initView, and each successful response refills it.
     */
    public final ArrayList<AiChatFuncBean> beans = new ArrayList<>();
    public AideItemAdapter adapter;
    /**
     * Set in lazyLoad before the request starts, because obtainData reads it to build the request
     * body.
     */
    public int typeId;
    @Override
    public final int getLayoutId() {
        return R.layout.frag_aide_item;
    }

    @Override
    public final void lazyLoad() {
        typeId = getArguments().getInt("typeId");
        getArguments().getString("title");
        requestData(HTTP_GET_AICHATFUNC_BY_TYPEID);
    }

    /**
     * Shared key between lazyLoad, obtainData and onResult, so all three must use this same
     * constant.
     */
    private static final int HTTP_GET_AICHATFUNC_BY_TYPEID = 0x5002;
    @Override
    public final Object obtainData(int requestCode) {
        switch (requestCode){
            case HTTP_GET_AICHATFUNC_BY_TYPEID:
                JSONObject params = new JSONObject();
                try {
                    // The id is sent as a JSON string, so typeId 3 becomes "typeId":"3".
                    params.put("typeId", typeId+"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return LhttpUtil.newPostJsonCall("https://api.example:8099/aiwrite/getAiChatFuncitonsByTypeId", null, params);
        }
        return null;
    }

    @Override
    public final void onResult(int requestCode, Object result) {
        // A null result is ignored, so the loading view stays visible and the grid stays hidden.
        if (result == null){ return; }
        String aiFuncInfo = (String) result;
        switch (requestCode){
            case HTTP_GET_AICHATFUNC_BY_TYPEID:
                try {
                    JSONObject object = new JSONObject(aiFuncInfo);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    // On any non-200 code the server's message is toasted and parsing stops. The
                    // previous list and the loading state are left unchanged.
                    if (code != 200) {
                        UtilsKt.showToast(message , false);
                        return;
                    }
                    // Cleared before refilling so that a second response replaces the items
                    // instead of appending duplicates.
                    beans.clear();
                    JSONArray dataArray = object.getJSONArray("data");
                    // Each field is read with getInt or getString, which throw if the key is
                    // missing. The catch below then aborts the loop, so beans may hold only the
                    // items read before the bad one while the adapter is left untouched.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject item = dataArray.getJSONObject(i);
                        int id = item.getInt("id");
                        String functionName = item.getString("functionName");
                        String functionIntro = item.getString("functionIntro");
                        String functionUrl = item.getString("functionUrl");
                        String role = item.getString("role");
                        String exampleAsk = item.getString("exampleAsk");
                        String exampleAnswer = item.getString("exampleAnswer");
                        AiChatFuncBean bean = new AiChatFuncBean();
                        bean.setId(id);
                        bean.setFunctionName(functionName);
                        bean.setFunctionIntro(functionIntro);
                        bean.setFunctionUrl(functionUrl);
                        bean.setRole(role);
                        bean.setExampleAsk(exampleAsk);
                        bean.setExampleAnswer(exampleAnswer);
                        beans.add(bean);
                    }
                    // The adapter's own item list is rebuilt from beans, then notifyDataSetChanged
                    // redraws every cell.
                    adapter.items.clear();
                    adapter.items.addAll(beans);
                    adapter.notifyDataSetChanged();
                    // The loading and grid visibility are swapped only here, after a successful
                    // parse, so a failed or error response keeps showing the loading view.
                    loadingView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public final void onError(int requestCode) {

    }

    @Override
    public final void initView() {
        new DBHelper(getActivity());
        loadingView = findView(R.id.ll_loading_data);
        recyclerView = (RecyclerView) findView(R.id.rv);
        recyclerView.setHasFixedSize(true);
        // The grid starts hidden behind the loading view until onResult succeeds.
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        adapter = new AideItemAdapter(getActivity(), beans);
        // Taps go to AideItemsClickListener, which checks the login state before opening a screen.
        adapter.itemClickListener = new AideItemsClickListener(this);

        // Three columns per row, with spacing added by MyPaddingDecoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        MyPaddingDecoration paddingDecoration = new MyPaddingDecoration(getActivity());
        recyclerView.addItemDecoration(paddingDecoration);
        recyclerView.setAdapter(adapter);
    }
}
