/*
 * Builds a tabbed screen of chat categories. lazyLoad issues request 20481, obtainData sends that
 * request as a JSON POST, and onResult parses the reply with Gson. Each returned category becomes
 * a tab title and an AideItemsFrag that carries its id and name. The titles and fragments lists,
 * kept in the same order, feed one adapter that the ViewPager and the SlidingTabLayout share.
 * initView must run before a result arrives, because onResult uses viewPager and tabLayout.
 * Network errors only show a toast.
 */
package com.telrira.aiwirte.ui.aide;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseAsyncLazyFragment;
import com.telrira.aiwirte.bean.CreateTypeBean;
import com.telrira.aiwirte.ui.aide.frag.AideItemsFrag;
import com.telrira.aiwirte.ui.create.adapter.CreateItemFragAdapter;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.NavClickListener;

public class AideFrag extends BaseAsyncLazyFragment implements View.OnClickListener {
    /**
     * Parallel to fragments: the title at index i labels the page at index i. Both lists are
     * cleared and rebuilt together on each non-empty successful reply.
     */
    public final ArrayList<String> titles = new ArrayList<>();
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;

    public final static int INITIAL_INDEX = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.frag_aide;
    }

    @Override
    public final void lazyLoad() {
        // 20481: request code of the AI chat type list
        requestData(20481);
    }

    @Override
    public final void onResult(int requestCode, Object result) {
        // A null result is ignored. Any other result is cast to String and treated as the JSON
        // body of the reply.
        if (result == null) return;
        String json = (String) result;
        switch (requestCode) {
            case 20481:
                try {
                    CreateTypeBean bean = new Gson().fromJson(json, CreateTypeBean.class);
                    int code = bean.getCode();
                    // Any code other than 200 shows the server's message as a toast and leaves the
                    // current tabs untouched.
                    if (code != 200) {
                        UtilsKt.showToast(bean.getMessage(), false);
                        return;
                    }
                    List<CreateTypeBean.DataBean> data = bean.getData();
                    int size = data.size();
                    // An empty category list also keeps the existing tabs, because the clears
                    // below run only when at least one category came back.
                    if (size > 0) {
                        titles.clear();
                        fragments.clear();
                        for (CreateTypeBean.DataBean type : data) {
                            titles.add(type.getClassName());
                            AideItemsFrag fragment = new AideItemsFrag();
                            Bundle bundle = new Bundle();
                            bundle.putInt("typeId", type.getId());
                            bundle.putString("title", type.getClassName());
                            fragment.setArguments(bundle);
                            fragments.add(fragment);
                        }
                        CreateItemFragAdapter adapter = new CreateItemFragAdapter(getChildFragmentManager(), fragments, titles);
                        viewPager.setAdapter(adapter);
                        // The off-screen limit equals the page count. With 5 categories, for
                        // example, all 5 child fragments stay alive once created instead of being
                        // rebuilt when the user swipes away.
                        viewPager.setOffscreenPageLimit(fragments.size());
                        // This must follow setAdapter, since SlidingTabLayout builds its tabs from
                        // the adapter already set on the pager.
                        tabLayout.setViewPager(viewPager);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public final void initView() {
        // Top padding equal to the status bar height keeps the content below the status bar.
        findView(R.id.ai_chat_root).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);

        viewPager = (ViewPager) findView(R.id.view_pager);
        tabLayout = (SlidingTabLayout) findView(R.id.tabLayout);

        // The search text and the search box both open the same search screen with an empty "key"
        // extra.
        findView(R.id.tv_et_search).setOnClickListener(new AideSearchTextClickListener(this));
        findView(R.id.ll_search).setOnClickListener(new AideSearchBoxClickListener(this));
        findView(R.id.ll_top_right).setOnClickListener(new NavClickListener(0, AideFrag.this));
    }

    @Override
    public final void onError(int requestCode) {
        Toast.makeText(getActivity(), getString(R.string.network_is_not_available), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final Object obtainData(int requestCode) {
        // Stays null for any request code other than 20481.
        Object obj = null;
        switch (requestCode) {
            case 20481:
                // The category list is requested with an empty JSON body.
                JSONObject object = new JSONObject();
                Log.e("xxx", "getAiChatTypeList input:" + object);
                obj = LhttpUtil.newPostJsonCall("https://api.example:8099/aiwrite/getAiChatTypeList", null, object);
                break;
        }
        return obj;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
