/*
 * Builds the "create" screen: a ViewPager of CreateItemsFrag pages with a sliding tab bar, plus a
 * search bar and a history button. lazyLoad starts two independent requests. One is a POST for the
 * type list, which becomes one titled tab and child fragment per type. The other is a GET for the
 * writing-function list, which is stored in the AiWriteFuncManager singleton. That list is
 * requested again from onResume when it is still empty, and whenever a "getData" string event
 * arrives over EventBus.
 */
package com.telrira.aiwirte.ui.create;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseAsyncLazyFragment;
import com.telrira.aiwirte.bean.AiWriteFuncBean;
import com.telrira.aiwirte.bean.CreateTypeBean;
import com.telrira.aiwirte.ui.create.adapter.CreateItemFragAdapter;
import com.telrira.aiwirte.ui.create.frag.CreateItemsFrag;
import com.telrira.aiwirte.utils.AiWriteFuncManager;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.xzc.xyxtjlds.utils.UtilsKt;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.NavClickListener;

public class CreateFrag extends BaseAsyncLazyFragment {
    /**
     * Parallel to fragments: the title at index i labels the page at index i. Both lists are
     * cleared and rebuilt together.
     */
    public final ArrayList<String> titles = new ArrayList<>();
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    public ImageView historyButton;
    public TextView searchText;
    public static final int DEFAULT_PAGE = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.frag_create;
    }

    @Override
    public final void lazyLoad() {
        // The two requests are separate, and each is handled by its own case in onResult.
        requestData(HTTP_GET_WRITE_TYPELIST);
        requestData(HTTP_GET_FUNC);
    }
    private static final int HTTP_GET_WRITE_TYPELIST = 0x1001;//获取类型+栏目
    private static final int HTTP_GET_FUNC = 0x1003;//获取写作功能列表

    @Override
    public final Object obtainData(int requestCode) {
        switch (requestCode){
            case HTTP_GET_WRITE_TYPELIST:
                // The type list is fetched with an empty JSON object as the body.
                return LhttpUtil.newPostJsonCall("https://api.example:8099/aiwrite/getAiWriteTypeList", null, new JSONObject());
            case HTTP_GET_FUNC:
                return LhttpUtil.newGetCall("https://files.example/Pfiles/imgs/aifunctions/searchAiWriteList4.json");
        }
        return null;
    }

    @Override
    public final void onResult(int requestCode, Object result) {
        // A null result ends handling for either request code, with nothing changed.
        if (result == null){ return; }
        String json = (String) result;
        switch (requestCode){
            case HTTP_GET_WRITE_TYPELIST:
                try {
                    // Malformed JSON makes Gson throw, and the catch below logs it without
                    // touching the tabs.
                    CreateTypeBean createTypeBean = new Gson().fromJson(json, CreateTypeBean.class);
                    if (createTypeBean.getCode() != 200){
                        UtilsKt.showToast(createTypeBean.getMessage(),false);
                        return;
                    }
                    List<CreateTypeBean.DataBean> beanList = createTypeBean.getData();
                    // An empty type list keeps whatever tabs already exist.
                    if (beanList.isEmpty()){ return; }
                    titles.clear();
                    fragments.clear();
                    for (int i = 0; i < beanList.size(); i++) {
                        CreateTypeBean.DataBean bean = beanList.get(i);
                        titles.add(bean.getClassName());
                        Fragment fragment = new CreateItemsFrag();
                        Bundle bundle = new Bundle();
                        // Each page gets its type's id and name, so a type with id 5 yields a
                        // CreateItemsFrag whose arguments hold typeId 5.
                        bundle.putInt("typeId",bean.getId());
                        bundle.putString("className",bean.getClassName());
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                    }
                    // The child fragment manager is used because the pages are nested inside this
                    // fragment.
                    CreateItemFragAdapter adapter = new CreateItemFragAdapter(getChildFragmentManager(), fragments, titles);
                    viewPager.setAdapter(adapter);
                    // The limit equals the page count, for example 4 for four types, so pages that
                    // have been created stay alive while switching tabs.
                    viewPager.setOffscreenPageLimit(fragments.size());
                    // Bound after the adapter is set, so the tab bar can read the page titles from
                    // it.
                    tabLayout.setViewPager(viewPager);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case HTTP_GET_FUNC:
                try {
                    Gson gson = new Gson();
                    // FuncListTypeToken supplies the generic List<AiWriteFuncBean> type, which a
                    // class literal cannot express.
                    Type type = new FuncListTypeToken().getType();
                    List<AiWriteFuncBean> beans = (List<AiWriteFuncBean>) gson.fromJson(json, TypeToken.get(type));
                    // Stored in the shared singleton that onResume checks. If Gson returns null
                    // here, the next onResume requests the list again.
                    AiWriteFuncManager.getInstance().items = beans;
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
        // 为状态栏留出顶部间距
        findView(R.id.create_main).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        viewPager = (ViewPager) findView(R.id.view_pager);
        tabLayout = (SlidingTabLayout) findView(R.id.tabLayout);
        historyButton = (ImageView) findView(R.id.iv_history);
        searchText = (TextView) findView(R.id.tv_et_search);
        LinearLayout layout = (LinearLayout) findView(R.id.ll_search);
        // The search container and the search text view both open the search screen, each through
        // its own listener.
        layout.setOnClickListener(new CreateSearchBarListener(this));
        searchText.setOnClickListener(new CreateSearchTextListener(this));
        historyButton.setOnClickListener(new NavClickListener(1, this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, so onEventMainThread receives events even
        // while the fragment is not resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from holding and calling this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /** A tile tapped while the function list was empty ("getData") asks for the list again. */
    public final void onEventMainThread(String event) {
        // Any other string event is ignored.
        if ("getData".equals(event)) {
            requestData(HTTP_GET_FUNC);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        List<AiWriteFuncBean> items = AiWriteFuncManager.getInstance().items;
        // Covers a first fetch that failed or returned nothing, retrying each time the fragment
        // resumes until the list is filled.
        if (items == null || items.isEmpty()){
            requestData(HTTP_GET_FUNC);
        }
    }
}
