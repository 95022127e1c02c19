/*
 * Shows the account screen (login state, profile name, phone, avatar and membership status) and
 * routes taps to login, profile editing, payment, settings, feedback, sharing, the agreement pages
 * and logout. The screen state comes from the stored "tokenid" and "userPhone" preferences.
 * refreshLoginState reads them when the view is created, on resume and when the fragment is shown
 * again. When both values are present it calls requestData, and obtainData builds a POST call with
 * the stored token for that same request code. onResult parses the reply, rewrites the stored
 * profile keys and fills the views; on any code other than "200" it clears those keys and redraws
 * the logged-out layout.
 */
package com.telrira.aiwirte.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.squareup.picasso.Picasso;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragment;
import com.telrira.aiwirte.ui.home.MainAct;
import com.telrira.aiwirte.ui.home.WebProgressActivity;
import com.telrira.aiwirte.ui.user.act.FeedBackAct;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.ui.user.act.ReviseInfoAct;
import com.telrira.aiwirte.ui.user.act.SettingAct;
import com.telrira.aiwirte.ui.user.act.VipPayAct;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.TimeUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.CircleImageView;
import com.telrira.aiwirte.utils.IntentUtils;
import com.xzc.xyxtjlds.utils.UtilsKt;

import org.json.JSONObject;

import unnamed.CustomDialogTask;
import unnamed.SettingDialogRunnable;

/**
 * Account page fragment; it acts as the single click listener for every tappable row and
 * dispatches on the view id.
 */
public class UserFrag extends BaseHttpFragment implements View.OnClickListener {
    /**
     * View references are assigned in onViewCreated and are null before it runs, so
     * refreshLoginState and onResult rely on the view already existing.
     */
    public CircleImageView avatarView;
    public TextView userNameView;
    public TextView phoneView;
    public TextView vipTimeView;
    public TextView vipTipView;
    public TextView openVipView;
    public TextView renewVipView;

    public LinearLayout userInfoLayout;
    public LinearLayout vipStatusLayout;
    public View logoutLine;
    public RelativeLayout logoutLayout;
    public RelativeLayout vipLayout;

    public RelativeLayout topLayout;

    public static final int STATE_NONE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment manager attaches the
        // returned view itself.
        return inflater.inflate(R.layout.frag_my, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        avatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
        userNameView = view.findViewById(R.id.tv_user_name);
        phoneView = view.findViewById(R.id.tv_phone);
        vipTimeView = view.findViewById(R.id.tv_vip_time);
        vipTipView = view.findViewById(R.id.tv_vip_tip);
        openVipView = view.findViewById(R.id.tv_vip_open);
        renewVipView = view.findViewById(R.id.tv_vip_renew);

        userInfoLayout = view.findViewById(R.id.ll_user_info);
        vipStatusLayout = view.findViewById(R.id.ll_vip_status);
        logoutLine = view.findViewById(R.id.line_logout);
        vipLayout = view.findViewById(R.id.rl_vip);
        topLayout = view.findViewById(R.id.rl_top);

        logoutLayout = view.findViewById(R.id.rl_logout);

        // Both ll_login and ll_user_info are wired here; onClick treats them differently depending
        // on whether a token is stored.
        view.findViewById(R.id.ll_login).setOnClickListener(this);
        view.findViewById(R.id.tv_share).setOnClickListener(this);
        view.findViewById(R.id.tv_custom).setOnClickListener(this);
        view.findViewById(R.id.tv_setting).setOnClickListener(this);
        view.findViewById(R.id.tv_feedback).setOnClickListener(this);
        view.findViewById(R.id.rl_ys).setOnClickListener(this);
        view.findViewById(R.id.rl_yh).setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        openVipView.setOnClickListener(this);
        renewVipView.setOnClickListener(this);

        userInfoLayout.setOnClickListener(this);

        // Called once here so the first layout matches the stored login state before any resume or
        // hide change.
        refreshLoginState();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The token is read on every click rather than cached, so each decision uses the current
        // stored value; a missing key gives "" and counts as logged out.
        String token = SPUtils.getInstance().preferences.getString("tokenid", "");
        // The same row opens login when no token is stored and profile editing when one is.
        if (id == R.id.ll_login) {
            if (TextUtils.isEmpty(token)) {
                // 登陆
                IntentUtils.startActivity(context, LoginMainAct.class);
            } else {
                // 修改资料
                IntentUtils.startActivity(context, ReviseInfoAct.class);
            }
        } else if (id == R.id.ll_user_info) {
            // Does nothing without a token; refreshLoginState hides this row in that state anyway.
            if (!TextUtils.isEmpty(token)) {
                IntentUtils.startActivity(context, ReviseInfoAct.class);
            }
        } else if (id == R.id.tv_vip_open) {
            if (!TextUtils.isEmpty(token)) {
                // With a token but no connection, the tap stops here with a toast and opens
                // neither payment nor login.
                if (!NetworkUtils.isConnected()) {
                    UtilsKt.showToast(R.string.network_is_not_available);
                    return;
                }
                IntentUtils.startActivity(context, VipPayAct.class);
            } else {
                // 登陆
                IntentUtils.startActivity(context, LoginMainAct.class);
            }
        } else if (id == R.id.tv_vip_renew) {
            // Renew follows exactly the same path as open: network check, then the payment screen,
            // or login when there is no token.
            if (!TextUtils.isEmpty(token)) {
                if (!NetworkUtils.isConnected()) {
                    UtilsKt.showToast(R.string.network_is_not_available);
                    return;
                }
                IntentUtils.startActivity(context, VipPayAct.class);
            } else {
                // 登陆
                IntentUtils.startActivity(context, LoginMainAct.class);
            }
        } else if (id == R.id.tv_share) {
            // Sends MyApp.shareContent as plain text through the system chooser instead of a fixed
            // target app.
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", MyApp.shareContent);
            startActivity(Intent.createChooser(intent, "分享到"));
        } else if (id == R.id.tv_custom) {
            // Posted to the main handler with the value 2 and the context, so the work runs on the
            // main thread after this click returns.
            MyApp.mainHandler.post(new SettingDialogRunnable(2, context));
        } else if (id == R.id.tv_setting) {
            IntentUtils.startActivity(context, SettingAct.class);
        } else if (id == R.id.tv_feedback) {
            IntentUtils.startActivity(context, FeedBackAct.class);
        } else if (id == R.id.rl_ys) {
            // Both agreement rows open the same web page activity; only the title and the MyApp
            // URL differ.
            WebProgressActivity.start(context, "隐私协议", MyApp.privacyPolicyUrl);
        } else if (id == R.id.rl_yh) {
            WebProgressActivity.start(context, "用户协议", MyApp.userAgreementUrl);
        } else if (id == R.id.rl_logout) {
            // 退出
            SettingDialogRunnable sureTask = new SettingDialogRunnable(0, this);
            // The confirmation runnable is built with this fragment, not the context, and is
            // handed to the dialog task together with the title, message and button text; the
            // dialog is posted to the main handler.
            MyApp.mainHandler.post(new CustomDialogTask(context, "退出登录",
                    "您确定要退出登录吗？", "退出", sureTask, 1));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not trigger onResume, so the state is reloaded here
        // whenever the fragment becomes visible again.
        if (!hidden) {
            refreshLoginState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up a token or profile change stored while another activity was
        // in front.
        refreshLoginState();
    }

    public void refreshLoginState() {
        // 是否登录
        String token = SPUtils.getInstance().preferences.getString("tokenid", "");
        String phone = SPUtils.getInstance().preferences.getString("userPhone", "");
        // Both values must be non-empty to count as logged in. For example, token "abc" with an
        // empty phone still shows the logged-out layout and sends no request; otherwise
        // requestData(GET_USER_INFO) is called.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phone)) {
            // 没登录
            UtilsKt.gone(vipStatusLayout);
            UtilsKt.gone(userInfoLayout);
            UtilsKt.gone(phoneView);
            UtilsKt.gone(logoutLine);
            UtilsKt.gone(logoutLayout);
            UtilsKt.gone(renewVipView);
            UtilsKt.visible(openVipView);
            vipTipView.setText("开通会员解锁全部功能");
            userNameView.setText(R.string.user_unLogin);
            avatarView.setImageResource(R.mipmap.icon_default_avatar);

            // MyApp.switchOn chooses the header background and whether the VIP row shows; onResult
            // applies the same rule for the logged-in case.
            if (MyApp.switchOn) {
                topLayout.setBackgroundResource(R.mipmap.bg_user);
                UtilsKt.visible(vipLayout);
            } else {
                topLayout.setBackgroundResource(R.mipmap.bg_user_none);
                UtilsKt.gone(vipLayout);
            }
        } else {
            // 已经登录
            requestData(MainAct.GET_USER_INFO);
        }
    }

    @Override
    public Object obtainData(int requestCode) {
        // Only GET_USER_INFO produces a call; any other code returns null. The token is read again
        // and sent with an empty JSON body.
        if (requestCode == MainAct.GET_USER_INFO) {
            String token = SPUtils.getInstance().preferences.getString("tokenid", "");
            return LhttpUtil.newPostJsonCall("https://api.example:8099/user/getUserData", token, new JSONObject());
        }
        return null;
    }

    @Override
    public void onResult(int requestCode, Object data) {
        // A null result leaves the views in whatever state they had; otherwise the data is
        // expected to be the response text.
        if (data == null) {
            return;
        }
        String response = (String) data;
        if (requestCode == MainAct.GET_USER_INFO) {
            try {
                // Malformed JSON, or a missing data, token or userInfo entry (the get* calls
                // throw), lands in the outer catch, so nothing is stored and nothing changes.
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.optString("code");
                String message = jsonObject.optString("message");
                // optString turns a numeric code into text, so both 200 and "200" match; a missing
                // code gives "" and goes to the clearing branch.
                if ("200".equals(code)) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // The token returned by the server replaces the stored one, so later requests
                    // use it.
                    String token = dataObject.getString("token");
                    JSONObject userInfo = dataObject.getJSONObject("userInfo");
                    String userCode = userInfo.optString("userCode");
                    String phone = userInfo.optString("userPhone");
                    String userName = userInfo.optString("userName");
                    String userUrl = userInfo.optString("userUrl");
                    String vipState = userInfo.optString("vipState");
                    String vipTime = userInfo.optString("vipTime");
                    String vipDay = userInfo.optString("vipDay");
                    String gender = userInfo.optString("gender");
                    String birthDay = userInfo.optString("birthDay");

                    // Values are stored before any view update, so they are kept even if the UI
                    // code below throws.
                    SPUtils.getInstance().putString("tokenid", token);
                    SPUtils.getInstance().putString("userCode", userCode);
                    SPUtils.getInstance().putString("userPhone", phone);
                    SPUtils.getInstance().putString("userName", userName);
                    SPUtils.getInstance().putString("userUrl", userUrl);
                    SPUtils.getInstance().putString("vipState", vipState);
                    SPUtils.getInstance().putString("vipTime", vipTime);
                    SPUtils.getInstance().putString("vipDay", vipDay);
                    SPUtils.getInstance().putString("gender", gender);
                    SPUtils.getInstance().putString("birthDay", birthDay);

                    try {
                        // The literal text "null" is treated like an empty name. For example,
                        // userCode "57" becomes the app name followed by "10057".
                        if (TextUtils.isEmpty(userName) || "null".equals(userName)) {
                            userName = getString(R.string.app_name) + "100" + userCode;
                        }
                        userNameView.setText(userName);
                        UtilsKt.visible(phoneView);
                        phoneView.setText(phone);
                        // vipTime is normalised to "" so that one emptiness check decides whether
                        // the expiry row is hidden.
                        if (TextUtils.isEmpty(vipTime) || "null".equals(vipTime)) {
                            vipTime = "";
                        }
                        if (TextUtils.isEmpty(vipTime)) {
                            UtilsKt.gone(vipStatusLayout);
                        } else {
                            // The expiry text is set in both branches; the switch only decides
                            // whether the status layout is visible.
                            if (MyApp.switchOn) {
                                vipTimeView.setText(TimeUtils.formatTime(vipTime) + " 过期");
                                UtilsKt.visible(vipStatusLayout);
                            } else {
                                vipTimeView.setText(TimeUtils.formatTime(vipTime) + " 过期");
                                UtilsKt.gone(vipStatusLayout);
                            }
                        }
                        // An empty vipState is treated as "0". Only "1" shows renew and hides
                        // open; any other value, such as "2", shows open.
                        if ("1".equals(TextUtils.isEmpty(vipState) ? "0" : vipState)) {
                            vipTipView.setText("已解锁全部功能");
                            UtilsKt.gone(openVipView);
                            UtilsKt.visible(renewVipView);
                        } else {
                            vipTipView.setText("开通会员解锁全部功能");
                            UtilsKt.visible(openVipView);
                            UtilsKt.gone(renewVipView);
                        }

                        try {
                            // The default avatar serves as both the placeholder and the error
                            // image. The inner try keeps an exception from the load call from
                            // skipping the visibility updates that follow.
                            Picasso.get().load(userUrl)
                                    .placeholder(R.mipmap.icon_default_avatar)
                                    .error(R.mipmap.icon_default_avatar)
                                    .into(avatarView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The logged-in rows are made visible last, after their contents are
                        // filled.
                        UtilsKt.visible(logoutLine);
                        UtilsKt.visible(userInfoLayout); // 头像信息
                        UtilsKt.visible(logoutLayout);   // 退出布局
                        if (MyApp.switchOn) {
                            topLayout.setBackgroundResource(R.mipmap.bg_user);
                            UtilsKt.visible(vipLayout);
                        } else {
                            topLayout.setBackgroundResource(R.mipmap.bg_user_none);
                            UtilsKt.gone(vipLayout);
                        }
                    } catch (Exception e) {
                        // Here the stored values are already written while the views may be only
                        // partly updated.
                        e.printStackTrace();
                    }
                } else {
                    // 请求失败，清空本地用户信息
                    SPUtils.getInstance().putString("tokenid", "");
                    // The same ten keys written on success are reset to "", so no stale profile
                    // remains.
                    SPUtils.getInstance().putString("userCode", "");
                    SPUtils.getInstance().putString("userPhone", "");
                    SPUtils.getInstance().putString("userName", "");
                    SPUtils.getInstance().putString("userUrl", "");
                    SPUtils.getInstance().putString("vipState", "");
                    SPUtils.getInstance().putString("vipTime", "");
                    SPUtils.getInstance().putString("vipDay", "");
                    SPUtils.getInstance().putString("gender", "");
                    SPUtils.getInstance().putString("birthDay", "");
                    // With the token now empty, refreshLoginState shows the logged-out layout and
                    // sends no new request, so a failed reply cannot loop.
                    refreshLoginState();

                    // Shows the server's message text, which is "" if the reply had none.
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Parse errors are only logged; stored data and views stay as they were.
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed request changes neither the stored data nor the views.
     */
    @Override
    public void onError(int requestCode) {

    }
}
