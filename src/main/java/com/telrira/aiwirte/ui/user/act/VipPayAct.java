/*
 * Shows the membership purchase screen, with a list of plans between a header and a footer plus
 * pay-option rows, and drives a chain of HTTP requests identified by codes 16407, 16408, 16409 and
 * 16416. onCreate waits 600 ms, shows a blocking loading dialog and asks for the plans. The plan
 * result fills items and asks for the pay options, whose result dismisses the dialog and reveals
 * the matching rows. Tapping a row places an order for selectedSpec with that option and opens
 * PayWebActivity with the returned ordersign. When that page exits, the screen queries orderNo and
 * records a paid state in SPUtils; every request reads its token from the "tokenid" preference.
 */
package com.telrira.aiwirte.ui.user.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.bean.VipFootBean;
import com.telrira.aiwirte.bean.VipHeadBean;
import com.telrira.aiwirte.bean.VipPayWayEntity;
import com.telrira.aiwirte.bean.VipSpecsEntity;
import com.telrira.aiwirte.ui.user.adapter.VipFootViewBinder;
import com.telrira.aiwirte.ui.user.adapter.VipHeadViewBinder;
import com.telrira.aiwirte.ui.user.adapter.VipSpecViewBinder;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.RecyclerViewNoBugGridLayoutManager;
import com.telrira.aiwirte.view.ShowDialog;
import com.telrira.aiwirte.view.multitype.MultiTypeAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipPayAct extends BaseHttpFragmentActivity implements View.OnClickListener {

    public ImageView backButton;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    /**
     * Raw list shared with the adapter, holding one VipHeadBean, then the VipSpecsEntity rows,
     * then one VipFootBean after the plan response; selection changes mutate these objects in
     * place.
     */
    public final ArrayList items = new ArrayList();
    public View payLayout;
    public View wechatLayout;
    public View alipayLayout;

    /**
     * Guards the delayed first load and becomes true only inside the posted task.
     */
    public boolean dataLoaded = false;

    /**
     * Plan used when placing an order; it is set to the first parsed plan and later to whichever
     * plan is tapped.
     */
    public VipSpecsEntity selectedSpec;
    public VipPayWayEntity wechatPayWay;
    public VipPayWayEntity alipayPayWay;
    /**
     * Pay option sent with the order, copied from wechatPayWay or alipayPayWay when the matching
     * row is tapped.
     */
    public VipPayWayEntity selectedPayWay;

    public final String returnUrl = "";
    /**
     * Order number read from the place-order response and sent back by the order-state query.
     */
    public String orderNo;

    // 加载等待框
    public ShowDialog loadingDialog;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vip_payment);
        MyApp.activityManager.addActivity(this);
        setTransparentStatusBar();
        initView();
        initRecyclerView();

        if(!dataLoaded){
            // The Handler is created on the main thread here, so the task runs there 600 ms later,
            // showing the non-cancelable dialog before the plan request starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialog = new ShowDialog(VipPayAct.this);
                    loadingDialog.setCancelable(false);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.show();
                    requestData(16407);
                    dataLoaded = true;
                }
            }, 600L);
        }
    }



    private void initView() {
        backButton = findViewById(R.id.iv_back);
        // The -123 tag records that the status-bar height was already added to the top margin, so
        // the offset is applied at most once. For example, a 20 px margin with a 24 px bar becomes
        // 44 px and stays there.
        backButton.setTag("TAG_OFFSET");
        Object offsetTag = backButton.getTag(-123);
        if (offsetTag == null || !(boolean) offsetTag) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + BarUtils.getStatusBarHeight(), layoutParams.rightMargin, layoutParams.bottomMargin);
            backButton.setTag(-123, true);
        }
        backButton.setOnClickListener(this);
        MyApp.activityManager.addActivity(this);
        payLayout = findViewById(R.id.ll_pay);
        wechatLayout = findViewById(R.id.ll_wechat);
        alipayLayout = findViewById(R.id.ll_alipay);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
    }


    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview_payment);
        recyclerView.setHasFixedSize(true);
        adapter = new MultiTypeAdapter();
        VipSpecViewBinder specViewBinder = new VipSpecViewBinder();
        adapter.register(VipHeadBean.class, new VipHeadViewBinder());
        adapter.register(VipFootBean.class, new VipFootViewBinder());
        adapter.register(VipSpecsEntity.class, specViewBinder);
        // Marks exactly the plans whose id equals the tapped one and clears the rest, then rebinds
        // the whole list so every row redraws its state.
        specViewBinder.listener = new VipSpecViewBinder.onItemClickListener() {
            @Override
            public void onItemClick(VipSpecsEntity spec) {
                selectedSpec = spec;
                for (Object item : items) {
                    if (item instanceof VipSpecsEntity) {
                        VipSpecsEntity vipSpecsEntity = (VipSpecsEntity) item;
                        if (vipSpecsEntity.getId() == spec.getId()) {
                            vipSpecsEntity.setSelected(true);
                        } else {
                            vipSpecsEntity.setSelected(false);
                        }
                    }
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        };
        // One column with every position spanning one cell, so the header, the plans and the
        // footer stack vertically.
        GridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final Object obtainData(int requestCode) {
        switch (requestCode) {
            case 16407: {
                // membership specs
                SPUtils.getInstance();
                String tokenId = SPUtils.preferences.getString("tokenid", "");
                return LhttpUtil.newPostJsonCall("https://app2025.vendor.example:8099/pay/getPaySpecs", tokenId,
                        new JSONObject());
            }
            case 16408: {
                // available pay types
                SPUtils.getInstance();
                String tokenId = SPUtils.preferences.getString("tokenid", "");
                return LhttpUtil.newPostJsonCall("https://app2025.vendor.example:8099/pay/getPayTypeList", tokenId,
                        new JSONObject());
            }
            case 16409: {
                // place the order
                String specsId = selectedSpec.getId() + "";
                String configId = selectedPayWay.getConfigId() + "";
                SPUtils.getInstance();
                String tokenId = SPUtils.preferences.getString("tokenid", "");
                String url = "https://app2025.vendor.example:8099/xp/xpPlaceOrder";
                // configId "3" or "4" keeps the first order URL; any other value, e.g. "1",
                // switches to the unified-order URL, while the body stays the same.
                if (!"3".equals(configId) && !"4".equals(configId)) {
                    url = "https://app2025.vendor.example:8099/pay/unifiedOrder";
                }
                JSONObject object = new JSONObject();
                // A failed put is only logged, so the call is still made with whatever fields were
                // added.
                try {
                    object.put("specsId", specsId);
                    object.put("configId", configId);
                    object.put("body", "充值AI写文案大师APP会员");
                    object.put("returnUrl", returnUrl);
                    object.put("thirdNo", MyApp.thirdNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("xxx", "startPay input:" + object.toString());
                return LhttpUtil.newPostJsonCall(url, tokenId, object);
            }
            case 16416: {
                // query the order state
                SPUtils.getInstance();
                String tokenId = SPUtils.preferences.getString("tokenid", "");
                JSONObject object = new JSONObject();
                try {
                    object.put("outTradeNo", orderNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("xxx", "queryOrder input:" + object.toString());
                return LhttpUtil.newPostJsonCall("https://app2025.vendor.example:8099/pay/queryOrder", tokenId, object);
            }
        }
        return null;
    }

    @Override
    public final void onResult(int requestCode, Object result) {
        // A null result is ignored for every request code.
        if (result == null) {
            return;
        }
        String jsonString = "";
        switch (requestCode) {
            case 16407:
                try {
                    jsonString = (String) result;
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // optString turns a missing code into an empty string, which takes the failure
                    // branch with its message toast instead of throwing.
                    if ("200".equals(jsonObject.optString("code"))) {
                        items.add(new VipHeadBean());
                        try {
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject specObject = dataArray.getJSONObject(i);
                                // A missing or mistyped field throws into the inner catch and ends
                                // the loop early. The plans parsed so far, the footer and the
                                // pay-option request still follow.
                                int id = specObject.getInt("id");
                                String specsName = specObject.getString("specsName");
                                int specsMoney = specObject.getInt("specsMoney");
                                String createTime = specObject.getString("createTime");
                                int isEnable = specObject.getInt("isEnable");
                                String apkNo = specObject.getString("apkNo");
                                int specsDay = specObject.getInt("specsDay");

                                VipSpecsEntity bean = new VipSpecsEntity();
                                bean.setId(id);
                                bean.setSpecsName(specsName);
                                bean.setSpecsMoney(specsMoney);
                                bean.setCreateTime(createTime);
                                if (1 == isEnable) {
                                    bean.setEnable(true);
                                } else {
                                    bean.setEnable(false);
                                }
                                bean.setApkNo(apkNo);
                                bean.setSpecsDay(specsDay);
                                // The first plan starts selected, so an order can be placed
                                // without tapping a plan.
                                if (i == 0) {
                                    bean.setSelected(true);
                                    selectedSpec = bean;
                                } else {
                                    bean.setSelected(false);
                                }
                                items.add(bean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        items.add(new VipFootBean());
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();

                        // The loading dialog stays up through this second request and is dismissed
                        // in its result.
                        requestData(16408);
                    } else {
                        loadingDialog.dismiss();
                        Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    loadingDialog.dismiss();
                    e.printStackTrace();
                }
                break;
            case 16408:
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    jsonString = (String) result;
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Unlike the plan branch, getString throws when code is missing, which lands
                    // in the outer catch after the dialog is already gone.
                    if (jsonObject.getString("code").equals("200")) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        // An empty list hides the whole pay area; otherwise each entry reveals its
                        // own row.
                        if (dataArray.length() == 0) {
                            payLayout.setVisibility(View.GONE);
                        } else {
                            payLayout.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = dataArray.getJSONObject(i);
                            int configId = dataObject.getInt("configId");
                            String configName = dataObject.getString("configName");
                            int payType = dataObject.getInt("payType");
                            int payScene = dataObject.getInt("payScene");
                            // payType 2 fills alipayPayWay and payType 1 fills wechatPayWay. A
                            // later entry of the same type overwrites an earlier one, and other
                            // types are ignored.
                            if (payType == 2) {
                                alipayLayout.setVisibility(View.VISIBLE);
                                alipayPayWay = new VipPayWayEntity();
                                alipayPayWay.setConfigId(configId);
                                alipayPayWay.setConfigName(configName);
                                alipayPayWay.setPayType(payType);
                                alipayPayWay.setPayScene(payScene);
                            }
                            if (payType == 1) {
                                wechatLayout.setVisibility(View.VISIBLE);
                                wechatPayWay = new VipPayWayEntity();
                                wechatPayWay.setConfigId(configId);
                                wechatPayWay.setConfigName(configName);
                                wechatPayWay.setPayType(payType);
                                wechatPayWay.setPayScene(payScene);
                            }
                        }
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            case 16409:
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    jsonString = (String) result;
                    JSONObject jsonObject = new JSONObject(jsonString);
                    if (jsonObject.getString("code").equals("200")) {

                        selectedPayWay.getConfigId();
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        // When both keys are present, orderLsh wins because it is read second;
                        // when neither is present, orderNo keeps its previous value.
                        if (dataJson.has("out_trade_no")) {
                            orderNo = dataJson.getString("out_trade_no");
                        }
                        if (dataJson.has("orderLsh")) {
                            orderNo = dataJson.getString("orderLsh");
                        }
                        String ordersign = dataJson.getString("ordersign");
                        String refer = "http://partner.example";
                        // The referer switches to the second value when the option's configName
                        // contains the reffer_cfg string.
                        if (selectedPayWay.getConfigName().contains(getResources().getString(R.string.reffer_cfg))) {
                            refer = "http://vendor.example";
                        }
                        // payType 2 starts PayWebActivity with one type extra and returns; every
                        // other payType falls through to the second launch with the other type.
                        if (selectedPayWay.getPayType() == 2) {
                            Intent intent = new Intent(VipPayAct.this, PayWebActivity.class);
                            intent.putExtra("url", ordersign);
                            intent.putExtra("title", "wap");
                            intent.putExtra("type", "AliPay");
                            intent.putExtra("referer", refer);
                            startActivity(intent);
                            // The static exitListener is replaced for each order. When the page
                            // exits, this activity shows a new dialog and queries the order state
                            // for the orderNo set above.
                            PayWebActivity.exitListener = new PayWebActivity.OnItemClickListener() {
                                @Override
                                public void onExit() {
                                    loadingDialog = new ShowDialog(VipPayAct.this);
                                    loadingDialog.setCancelable(false);
                                    loadingDialog.setCanceledOnTouchOutside(false);
                                    loadingDialog.show();
                                    requestData(16416);
                                }
                            };
                            return;

                        }
                        Intent intent = new Intent(VipPayAct.this, PayWebActivity.class);
                        intent.putExtra("url", ordersign);
                        intent.putExtra("title", "wap");
                        intent.putExtra("type", "WeiXin");
                        intent.putExtra("referer", refer);
                        startActivity(intent);
                        PayWebActivity.exitListener = new PayWebActivity.OnItemClickListener() {
                            @Override
                            public void onExit() {
                                loadingDialog = new ShowDialog(VipPayAct.this);
                                loadingDialog.setCancelable(false);
                                loadingDialog.setCanceledOnTouchOutside(false);
                                loadingDialog.show();
                                requestData(16416);
                            }
                        };
                        return;
                    }
                    // Reached only when code is not "200", since both launch branches return.
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 16416:
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    jsonString = (String) result;
                    JSONObject jsonObject = new JSONObject(jsonString);
                    if (jsonObject.getString("code").equals("200")) {
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        String payState = dataJsonObject.getString("payState");
                        // Only payState "2" stores "1" under "vipState"; any other state just
                        // reports the order as unpaid.
                        if ("2".equals(payState)) {
                            SPUtils.getInstance().putString("vipState", "1");

                            Toast.makeText(this, "订单支付完成", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "订单未支付", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onError(int requestCode) {
        // Any failed request only dismisses the current dialog, so no message is shown and no
        // further request in the chain is made from here.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Each pay row stores its option in selectedPayWay before the order request, which reads
        // it in obtainData.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_wechat:
                selectedPayWay = wechatPayWay;

                loadingDialog = new ShowDialog(VipPayAct.this);
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();

                requestData(16409);
                break;
            case R.id.ll_alipay:
                selectedPayWay = alipayPayWay;

                loadingDialog = new ShowDialog(VipPayAct.this);
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();

                requestData(16409);
                break;
        }
    }
}
