/*
 * Offers one-tap login through the Umeng verify SDK, plus buttons that lead to other login
 * screens. In onCreate, tokenListener is built first because getInstance receives it. The helper
 * is then configured, and portConfig is filled with this activity, context, helper and package
 * name. Code "600000" stores the SDK token and requests type 16393. obtainData posts that token
 * with app data, and onResult saves the returned token and user profile in SPUtils before closing.
 * A token failure closes the auth page and either finishes (code "700000") or opens MsgLoginAct.
 */
package com.telrira.aiwirte.ui.user.act;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.utils.umengOneKey.DialogPortConfig;
import com.telrira.aiwirte.view.ShowDialog;
import com.telrira.aiwirte.utils.IntentUtils;
import com.xzc.xyxtjlds.utils.UtilsKt;

import org.json.JSONObject;

import unnamed.LoginMainClickListener;

/**
 * 登录主页
 */
public class LoginMainAct extends BaseHttpFragmentActivity {
	public static final int DEFAULT_MODE = 0;
	/**
	 * This same instance is put into portConfig, so portConfig.verifyHelper and verifyHelper refer
	 * to one object.
	 */
	public UMVerifyHelper verifyHelper;
	public DialogPortConfig portConfig;
	public UMTokenResultListener tokenListener;
	public ShowDialog dialog;
	/**
	 * Set only by a "600000" token callback and read by obtainData for type 16393.
	 */
	public String token;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login_main);
		MyApp.activityManager.addActivity(this);

		tokenListener = new UMTokenResultListener() {
			@Override
			public void onTokenSuccess(final String ret) {
				// 在回调中关闭loading框
				try {
					if (null != dialog) {
						dialog.dismiss();
					}
				} catch (Exception ignored) {
				}
				try {
					UMTokenRet tokenRet = UMTokenRet.fromJson(ret);
					// Code "600001" is only logged; it starts no request.
					if ("600001".equals(tokenRet.getCode())) {
						Log.e("xxx", "唤起授权页成功：" + ret);
					}
					if ("600000".equals(tokenRet.getCode())) {
						Log.e("xxx", "获取token成功");
						token = tokenRet.getToken();

						// The token is assigned before the request so that obtainData reads the
						// new value.
						requestData(16393);
						// 移除所有UI配置
						UMVerifyHelper helper = portConfig.verifyHelper;
						helper.setAuthListener(null);
						helper.setUIClickListener(null);
						helper.removeAuthRegisterViewConfig();
						helper.removeAuthRegisterXmlConfig();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTokenFailed(String ret) {
				Log.e("xxx", "获取token失败：" + ret);
				// 在回调中关闭loading框
				try {
					if (null != dialog) {
						dialog.dismiss();
					}
				} catch (Exception ignored) {
				}
				// 失败要关掉授权页
				verifyHelper.quitLoginPage();
				// 返回码700000时直接关闭，其余跳转短信登录
				try {
					if ("700000".equals(UMTokenRet.fromJson(ret).getCode())) {
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show();
						IntentUtils.startActivity(LoginMainAct.this, MsgLoginAct.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 移除所有UI配置
				UMVerifyHelper helper = portConfig.verifyHelper;
				helper.setAuthListener(null);
				helper.setUIClickListener(null);
				helper.removeAuthRegisterViewConfig();
				helper.removeAuthRegisterXmlConfig();
			}
		};

		// 初始化
		verifyHelper = UMVerifyHelper.getInstance(getApplicationContext(), tokenListener);
		// 设置sdk秘钥
		verifyHelper.setAuthSDKInfo(MyApp.authSdkInfo);
		// Dark-mode and checked-scope settings are applied before any auth page is shown, since
		// onCreate finishes before a click can start one.
		verifyHelper.setAuthPageUseDayLight(false);
		verifyHelper.expandAuthPageCheckedScope(true);
		DialogPortConfig config = new DialogPortConfig();
		config.activity = this;
		config.context = getApplicationContext();
		config.verifyHelper = verifyHelper;
		config.packageName = getPackageName();
		portConfig = config;


		findViewById(R.id.iv_back).setOnClickListener(new LoginMainClickListener(this, 0));
		// Modes 0 to 3 go to back, one-tap, SMS-login and phone-login views in that order.
		findViewById(R.id.btn_quickly_login).setOnClickListener(new LoginMainClickListener(this, 1));
		findViewById(R.id.btn_msg_login).setOnClickListener(new LoginMainClickListener(this, 2));
		findViewById(R.id.btn_phone_login).setOnClickListener(new LoginMainClickListener(this, 3));
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onResult(int type, Object response) {
		try {
			if (null != dialog) {
				dialog.dismiss();
			}
		} catch (Exception ignored) {
		}
		if (null == response) {
			return;
		}

		switch (type) {
			case 16393:
				try {
					JSONObject json = new JSONObject((String) response);
					if (json.getString("code").equals("200")) {
						JSONObject objData = json.getJSONObject("data");
						// The "data", "token" and "userInfo" lookups throw if a key is missing,
						// and that happens before any put, so nothing is saved. The profile fields
						// use optString and become "" when absent.
						String tokenid = objData.getString("token");
						JSONObject objUserInfo = objData.getJSONObject("userInfo");

						String userCode = objUserInfo.optString("userCode"),
								userPhone = objUserInfo.optString("userPhone"),
								userName = objUserInfo.optString("userName"),
								userUrl = objUserInfo.optString("userUrl"),
								vipState = objUserInfo.optString("vipState"),
								vipTime = objUserInfo.optString("vipTime"),
								vipDay = objUserInfo.optString("vipDay"),
								gender = objUserInfo.optString("gender"),
								birthDay = objUserInfo.optString("birthDay");
						// Each value is saved under the same key name it had in userInfo, with the
						// login token under "tokenid".
						SPUtils.getInstance().putString("tokenid", tokenid);
						SPUtils.getInstance().putString("userCode", userCode);
						SPUtils.getInstance().putString("userPhone", userPhone);
						SPUtils.getInstance().putString("userName", userName);
						SPUtils.getInstance().putString("userUrl", userUrl);
						SPUtils.getInstance().putString("vipState", vipState);
						SPUtils.getInstance().putString("vipTime", vipTime);
						SPUtils.getInstance().putString("vipDay", vipDay);
						SPUtils.getInstance().putString("gender", gender);
						SPUtils.getInstance().putString("birthDay", birthDay);

						verifyHelper.quitLoginPage();//关闭授权页
						finish();
						Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
					} else if (json.getString("code").equals("203")) {// 关闭授权页
						verifyHelper.quitLoginPage();
						Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, json.getString("message"), Toast.LENGTH_SHORT).show();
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
	public final void onError(int type) {
		try {
			if (null != dialog) {
				dialog.dismiss();
			}
		} catch (Exception ignored) {
		}
		try {
			// Wrapped in its own try so a failure here cannot escape the error callback.
			verifyHelper.quitLoginPage();// 失败要关掉授权页
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final Object obtainData(int type) {
		switch (type) {
			case 16393:
				//一键登录
				String appNo = MyApp.appNo;
				String ymAppKey = MyApp.ymAppKey;
				String versionId = AppUtils.getAppVersionName();
				Log.e("xxx", "quickLogin appNo:" + appNo);
				Log.e("xxx", "quickLogin ymAppKey:" + ymAppKey);
				Log.e("xxx", "quickLogin versionId:" + versionId);
				// Any stored token (default "") is passed as the second argument of the call. The
				// new SDK token goes in the JSON body under "token".
				String tokenid = SPUtils.getInstance().preferences.getString("tokenid", "");
				JSONObject object = new JSONObject();
				try {
					// MyApp.appNo goes under the key "apkNo", and MyApp.defaultBirthDay is sent as
					// "birthday".
					object.put("apkNo", appNo);
					object.put("token", token);
					object.put("ymAppKey", ymAppKey);
					object.put("versionId", versionId);
					object.put("birthday", MyApp.defaultBirthDay);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return LhttpUtil.newPostJsonCall("https://api.example:8099/user/quickLogin", tokenid, object);

			default:
				return null;
		}
	}
}
