/*
 * Builds a tabbed screen of text categories. onCreate shows a loading dialog and requests the
 * category list. The base class is expected to call obtainData for the POST and then onResult or
 * onError, and both callbacks close the dialog. A successful result creates one WenAnListFragment
 * per category, passing the category id as the "type" argument. It puts these fragments in a
 * ViewPager and links the pager to a SlidingTabLayout whose titles are the category names. The
 * activity registers itself with MyApp.activityManager, and both back views finish it.
 */
package com.telrira.aiwirte.ui.material.act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.ShowDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文案分类页面
 */
public class XinLingJiTangActivity extends BaseHttpFragmentActivity implements View.OnClickListener {

    public LinearLayout backButton;
    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    /**
     * Filled in the same order as the fragment list, so title i labels page i.
     */
    public final ArrayList< String > tabTitles = new ArrayList <>();
    public ShowDialog loadingDialog;
    private final int REQ_CODE_GET_TYPE_LIST = 0x5009;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wenlingjitang);
        MyApp.activityManager.addActivity(this);

        backButton = findViewById(R.id.ll_back);
        TextView titleTextView = (TextView) findViewById(R.id.tv_base_title);
        ((ImageView) findViewById(R.id.iv_left)).setOnClickListener(this);
        backButton.setOnClickListener(this);

        viewPager = findViewById(R.id.view_pager);
        tabLayout =  findViewById(R.id.tabLayout);
        loadingDialog = new ShowDialog(this);
        loadingDialog.setMessage(getResources().getString(R.string.text_load));
        // The dialog was just created on the line above, so this branch always shows it.
        if(loadingDialog!=null){
            loadingDialog.show();
        }

        requestData(REQ_CODE_GET_TYPE_LIST);
    }

    @Override
    public final Object obtainData(int reqCode) {
        Object res = null;
        switch (reqCode) {
            case REQ_CODE_GET_TYPE_LIST: {
                // The category list request sends an empty JSON body.
                JSONObject params = new JSONObject();
                Log.e("xxx", "getWenanTypeList input:" + params);
                res = LhttpUtil.newPostJsonCall("https://api-host.example:8099/video/getWenanTypeList", null, params);
                break;
            }

           }
        return res;
    }

    @Override
    public final void onResult(int reqCode, Object resultObj) {
        if(loadingDialog!=null) loadingDialog.dismiss();
        if (null != resultObj && reqCode == REQ_CODE_GET_TYPE_LIST) {
            String data = (String) resultObj;
            try {
                JSONObject resultJson = new JSONObject(data);
                // Any other code, or a body without "code", leaves the pager without an adapter,
                // so the screen stays empty.
                if ("200".equals(resultJson.getString("code"))) {

                    ArrayList< Fragment > fragmentList = new ArrayList <>();
                    JSONArray dataArray = resultJson.getJSONArray("data");

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        // A missing typeName or id throws and skips the pager setup, and titles
                        // added before the failure remain in tabTitles.
                        String typeName = dataObject.getString("typeName");
                        tabTitles.add(typeName);

                        String id = dataObject.getString("id");
                        WenAnListFragment wenAnListFragment = new WenAnListFragment();
                        Bundle args = new Bundle();
                        args.putString("type", String.valueOf(id));
                        wenAnListFragment.setArguments(args);
                        fragmentList.add(wenAnListFragment);
                    }
                    //将分类标题与ViewPager联动
                    MyFragmentAdapter myPagerAdapter = new MyFragmentAdapter(getSupportFragmentManager());
                    myPagerAdapter.fragments = fragmentList;
                    myPagerAdapter.titles = tabTitles;
                    viewPager.setAdapter(myPagerAdapter);
                    // The limit equals the number of categories, so the pager keeps every page it
                    // has built instead of destroying it on swipe. For example, with 3 categories
                    // the limit is 3.
                    viewPager.setOffscreenPageLimit( fragmentList.size() );
                    tabLayout.setViewPager(viewPager);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onError(int requestCode) {
        // A failed request only closes the dialog; the pager and tabs stay empty.
        if(loadingDialog!=null) loadingDialog.dismiss();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left || id == R.id.ll_back) {
            this.finish();

        }

    }

}
