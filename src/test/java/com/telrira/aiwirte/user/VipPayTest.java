/*
 * Robolectric tests of buying VIP. VipPayAct lists plans and pay types, and a pay button posts
 * unifiedOrder and opens PayWebActivity with the pay type and a page URL or form. Leaving that
 * page sends queryOrder, which stores vipState 1 only after the server marked the order paid.
 * openPurchase must run before a test touches the screen: it lets VipPayAct's delayed first load
 * run and waits for the loading dialog to close.
 */
package com.telrira.aiwirte.user;

import static com.telrira.aiwirte.TestSupport.waitFor;
import static com.telrira.aiwirte.user.UserKit.click;
import static com.telrira.aiwirte.user.UserKit.open;
import static com.telrira.aiwirte.user.UserKit.started;
import static com.telrira.aiwirte.user.UserKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.StubRunner;
import com.telrira.aiwirte.TestSupport;
import com.telrira.aiwirte.ui.user.act.PayWebActivity;
import com.telrira.aiwirte.ui.user.act.VipPayAct;
import com.telrira.aiwirte.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** Buying VIP: plans and pay types, the order, the pay page and the order query. */
@RunWith(StubRunner.class)
public class VipPayTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
    }

    /** Opens the purchase screen and waits for its first load to finish. */
    private VipPayAct openPurchase() {
        VipPayAct act = open(VipPayAct.class);
        // 700 ms of main-looper time lets the delayed first load start; the null check covers the
        // time before the loading dialog exists.
        UserKit.idleFor(700);
        waitFor(() -> act.loadingDialog != null && !act.loadingDialog.isShowing());
        return act;
    }

    @Test
    public void anOrderStaysUnpaidUntilTheBillingSideMarksItPaid() throws Exception {
        StubServer.User user = server.addUser("13911112222", "pass1234");
        TestSupport.logIn(user);
        VipPayAct act = openPurchase();
        RecyclerView list = act.findViewById(R.id.recyclerview_payment);
        // Five plans are listed, and the yearly one sits at position 2.
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(act.findViewById(R.id.ll_wechat).getVisibility() == View.VISIBLE);
        assertTrue(act.findViewById(R.id.ll_alipay).getVisibility() == View.VISIBLE);
        // Measuring and laying out at 1080 by 4000 makes the RecyclerView bind its rows, so
        // getChildAt returns a real row to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View yearly = list.getChildAt(2);
        assertEquals("年度会员", ((TextView) yearly.findViewById(R.id.tv_pay_title)).getText().toString());
        yearly.performClick();
        // The plan at position 2 has id 2, which unifiedOrder then sends as specsId.
        assertEquals(2, act.selectedSpec.getId());

        click(act, R.id.ll_wechat);
        Intent pay = started(act, PayWebActivity.class);
        JSONObject order = new JSONObject(server.lastRequest("/pay/unifiedOrder").body);
        assertEquals("2", order.getString("specsId"));
        assertEquals("1", order.getString("configId"));
        assertEquals("WeiXin", pay.getStringExtra("type"));
        // The pay page URL ends with the order number the server just created.
        assertEquals("https://app2025.vendor.example:8099/pay/page/" + server.lastOrderNo(), pay.getStringExtra("url"));

        PayWebActivity page = open(pay);
        // Both the ok button here and back below finish the page and send queryOrder with the
        // order number.
        click(page, R.id.btn_ok);
        assertTrue(page.isFinishing());
        waitFor(() -> "订单未支付".equals(toast()));
        assertEquals(server.lastOrderNo(), new JSONObject(server.lastRequest("/pay/queryOrder").body).getString("outTradeNo"));
        // An unpaid answer leaves vipState at 0.
        assertEquals("0", SPUtils.getString("vipState"));

        // markPaid returns true for the known order; after it, the same query reports paid and
        // stores vipState 1.
        assertTrue(server.markPaid(server.lastOrderNo()));
        page = open(pay);
        page.onBackPressed();
        waitFor(() -> "订单支付完成".equals(toast()));
        assertEquals("1", SPUtils.getString("vipState"));
    }

    @Test
    public void alipayLoadsTheFormAndALoadFailureClosesTheLoadingDialog() {
        VipPayAct act = openPurchase();
        assertEquals("请先登录", toast());
        assertNull(server.lastRequest("/pay/getPayTypeList"));

        StubServer.User user = server.addUser("13911112222", "pass1234");
        TestSupport.logIn(user);
        act = openPurchase();
        click(act, R.id.ll_alipay);
        Intent pay = started(act, PayWebActivity.class);
        assertEquals("AliPay", pay.getStringExtra("type"));
        assertTrue(pay.getStringExtra("url").startsWith("<form"));
        // No plan was tapped, so the default selection with id 1 is the one ordered.
        assertEquals("1", act.selectedSpec.getId() + "");
        assertFalse(act.loadingDialog.isShowing());

        // a pay link (not a form) is loaded as a page
        String link = "https://app2025.vendor.example:8099/pay/page/1";
        PayWebActivity page = open(new Intent(pay).putExtra("url", link));
        // getLastLoadedUrl records loadUrl calls, so this checks that the link was loaded by URL.
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.pay_web)).getLastLoadedUrl());
    }
}
