/*
 * Shows one category's text entries in a single-column list with pull-to-refresh, load-more on
 * scroll and a copy button. The category comes from the "type" argument. lazyLoad, onRefresh and
 * the delayed load-more each call requestData, and the base class is expected to call obtainData
 * for the POST and then onResult or onError. These methods share page, canLoadMore, loadingMore
 * and the items list, which is also the adapter's data and can end in a LoadingBean or
 * LoadingEndBean footer. initView must run before any result arrives, because both callbacks use
 * refreshLayout, adapter and emptyView.
 */
package com.telrira.aiwirte.ui.material.act;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseAsyncLazyFragment;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.RecyclerViewNoBugGridLayoutManager;
import com.telrira.aiwirte.view.multitype.MultiTypeAdapter;
import com.telrira.aiwirte.view.multitype.OnLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class WenAnListFragment extends BaseAsyncLazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    private final int REQ_CODE_GET_WENAN_LIST = 0x5010;
    public String type;
    /**
     * Shared with the adapter and the span lookup, so adding or removing an entry needs a
     * notifyDataSetChanged to keep them in step.
     */
    public final ArrayList< Object > items = new ArrayList<>();
    /**
     * Paging gate: false until the first response arrives, and cleared once the last page or a
     * failure code is reached.
     */
    public boolean canLoadMore = false;
    /**
     * True while a page request is in flight; load-more checks it so a scroll does not start a
     * second request.
     */
    public boolean loadingMore = false;
    public MultiTypeAdapter adapter;
    /**
     * 1-based page number sent as pageNum; it goes up by one per load-more and back to 1 on
     * refresh.
     */
    public int page = 1;
    public RecyclerView recyclerView;
    public View emptyView;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_wenan_list;
    }

    @Override
    public final void lazyLoad() {

        requestData(REQ_CODE_GET_WENAN_LIST);

    }



    @Override
    public final void onResult(int reqCode, Object resultObj) {
        // Posted so the spinner is stopped on the layout's own queue, whatever the outcome below.
        refreshLayout.post(() -> refreshLayout.setRefreshing(false));
        canLoadMore = true;
        loadingMore = false;
        if (null != resultObj && reqCode == REQ_CODE_GET_WENAN_LIST) {
            String data = (String) resultObj;
            try {
                JSONObject resultJson = new JSONObject(data);
                if (resultJson.getString("code").equals("200")) {

                    // A first-page response replaces the list, which covers both the first load
                    // and pull-to-refresh.
                    if (page == 1) {
                        items.clear();
                    }
                    JSONArray dataArray = resultJson.getJSONArray("data");
                    // An empty page ends paging. finishLoading swaps the footer for the end
                    // marker, or shows the empty view if nothing was loaded.
                    if(dataArray.length()==0){
                        finishLoading();
                        return;
                    }
                    // The loading footer is removed before the new rows are appended, but only
                    // when at least one other entry comes before it.
                    if (items.size() > 1 && items.get(items.size() - 1) instanceof LoadingBean) {
                        items.remove(items.size() - 1);
                    }
                    for (int i = 0; i < dataArray.length(); i++) {
                        // getString throws if any of these six keys is missing. The outer catch
                        // then skips setItems and the notify, so rows already added in this loop
                        // are not shown until the next refresh of the adapter.
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        String id = dataObject.getString("id");
                        String wenanTypeId = dataObject.getString("wenanTypeId");
                        String wenanImageUrl = dataObject.getString("wenanImageUrl");
                        String wenanVideoUrl = dataObject.getString("wenanVideoUrl");
                        String wenanContent = dataObject.getString("wenanContent");
                        String remark = dataObject.getString("remark");

                        // Only the content and remark are kept for display.
                        WenAnEntity wenAnEntity = new WenAnEntity();
                        wenAnEntity.wenanContent = wenanContent;
                        wenAnEntity.remark = remark;

                        items.add(wenAnEntity);
                    }
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    if (items.size() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }

                } else {
                    try {
                        // A failure code ends paging: a trailing loading footer becomes the end
                        // marker, and the server's message is shown below.
                        if (items.size() > 1 && items.get(items.size() - 1) instanceof LoadingBean) {
                            items.remove(items.size() - 1);
                            items.add(new LoadingEndBean());
                            adapter.notifyDataSetChanged();
                        }
                        canLoadMore = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String errMsg = resultJson.getString("message");
                        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public final Object obtainData(int reqCode) {
        Object res = null;
        switch (reqCode) {
            // Page size is fixed at 10, and both numbers are sent as strings; for example, the
            // third page sends pageSize "10" and pageNum "3".
            case REQ_CODE_GET_WENAN_LIST: {
                JSONObject params = new JSONObject();
                try {
                    params.put("wenanTypeId", type);
                    params.put("pageSize", String.valueOf(10));
                    params.put("pageNum", String.valueOf(page));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returns the call object for the base class to run; any other request code
                // returns null.
                res = LhttpUtil.newPostJsonCall("https://api-host.example:8099/video/getWenanListByType", null, params);
                break;
            }

        }
        return res;
    }



    @Override
    public final void initView() {
        Bundle argsBundle = getArguments();
        // Without arguments, type stays null and the request is sent without a usable wenanTypeId
        // value.
        if (argsBundle != null) {
            type = argsBundle.getString("type");
        }

        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        adapter = new MultiTypeAdapter();
        emptyView = findView(R.id.layout_nodate);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        refreshLayout = (SwipeRefreshLayout) findView(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        WenAnViewBinder wenAnViewBinder = new WenAnViewBinder();
        adapter.register(WenAnEntity.class, wenAnViewBinder);
        wenAnViewBinder.clickListener = new WenAnViewBinder.ClickInterface() {
            @Override
            public void onCopyClick(WenAnEntity wenAnEntity) {


                // Only the content goes to the clipboard, not the remark that the row also shows.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", wenAnEntity.wenanContent));

                Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_LONG).show();

            }
        };

        adapter.register(LoadingBean.class, new LoadingViewBinder());
        adapter.register(LoadingEndBean.class, new LoadingEndViewBinder());
        GridLayoutManager gridLayoutManager = new RecyclerViewNoBugGridLayoutManager(1);
        // With a span count of 1, every item, footers included, takes a full row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = items.get(position);
                if (item instanceof LoadingBean) {
                    return 1;
                }
                if (item instanceof LoadingEndBean) {
                    return 1;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        WenAnPaddingDecoration decoration = new WenAnPaddingDecoration();
        // The decoration adds this gap on all four sides, so neighbouring entries end up two gaps
        // apart.
        decoration.spacing = getActivity().getResources().getDimensionPixelSize(R.dimen.wenan_divider);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        //滑动加载更多
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // canLoadMore is cleared first, so further scroll events are ignored until
                // onResult or onError sets it again.
                if (canLoadMore) {
                    canLoadMore = false;
                    //避免加载中途重复滚动触发
                    if (loadingMore) {
                        return;
                    }
                    items.add(new LoadingBean());
                    //刷新加载图标
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    //延迟一秒后加载下一页
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page++;
                            requestData(REQ_CODE_GET_WENAN_LIST);
                            //标记正在加载
                            loadingMore = true;
                        }
                    }, 1000);
                }

            }
        });
    }

    /**
     * Called when a page comes back empty. With exactly one item nothing is swapped, but paging
     * still stops.
     */
    public final void finishLoading() {
        if (items.size() > 1) {
            if (items.get(items.size() - 1) instanceof LoadingBean) {
                items.remove(items.size() - 1);
                items.add(new LoadingEndBean());
                adapter.notifyDataSetChanged();
            }
        }else if (items.size() == 0) {
            //显示空界面
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        canLoadMore = false;
    }

    /**
     * Stops the spinner and re-arms paging so the next scroll to the end can request again. A
     * failed later page takes back its page number and its loading footer, so it is asked again.
     */
    @Override
    public final void onError(int reqCode) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
        canLoadMore = true;
        loadingMore = false;
        // A failed first page changes nothing here, so page stays 1.
        if (page > 1 && items.size() > 1 && items.get(items.size() - 1) instanceof LoadingBean) {
            page--;
            items.remove(items.size() - 1);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public final void onRefresh() {
        // loadingMore is set after the request so that a scroll reaching the end during the
        // refresh does not ask for page 2; it is cleared again when the result or error arrives.
        refreshLayout.post(() -> refreshLayout.setRefreshing(true));
        page = 1;
        requestData(REQ_CODE_GET_WENAN_LIST);
        loadingMore = true;

    }
}
