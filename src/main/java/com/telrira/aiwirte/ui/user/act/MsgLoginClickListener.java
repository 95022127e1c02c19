/*
 * Routes the login screen's clicks by the action number given at construction: 0 and 1 open the
 * two agreement pages, 2 requests an SMS code, and any other value attempts login. Both the code
 * request and the login check the trimmed phone text first. While activity.privacyChecked is
 * false, they post a dialog to the main handler instead of calling sendCode or login directly.
 */
package com.telrira.aiwirte.ui.user.act;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.home.WebProgressActivity;
import com.telrira.aiwirte.utils.Utils;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.util.regex.Pattern;

import unnamed.ShowDialogTask;
import unnamed.StringUtils;

public final class MsgLoginClickListener implements View.OnClickListener {
	public final int action;
	public final MsgLoginAct activity;

	public MsgLoginClickListener(MsgLoginAct activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
			case 0:
				WebProgressActivity.start(activity, "用户协议", MyApp.userAgreementUrl);
				break;
			case 1:
				WebProgressActivity.start(activity, "隐私协议", MyApp.privacyPolicyUrl);
				break;
			case 2://获取验证码
				String phoneN = StringUtils.getTrimmedText(activity.phoneEdit);
				// An empty phone and one rejected by Utils.isValidPhoneNumber share the same
				// toast, so nothing is sent until both checks pass.
				if (TextUtils.isEmpty(phoneN)
						|| !Utils.isValidPhoneNumber(phoneN)) {
					UtilsKt.showToast(R.string.please_input_phone_limit_pwd);
				} else {
					if (!activity.privacyChecked) {
						FragmentManager manager = activity.getSupportFragmentManager();
						MsgLoginAct.SendCodeDialog dialog = new MsgLoginAct.SendCodeDialog(activity, phoneN);
						MyApp.mainHandler.post(new ShowDialogTask(1, manager, dialog));
					} else {
						activity.sendCode(phoneN);
					}
				}
				break;
			default://登录
				String phone = StringUtils.getTrimmedText(activity.phoneEdit);
				String code = StringUtils.getTrimmedText(activity.codeEdit);
				if (TextUtils.isEmpty(phone)
						|| !Utils.isValidPhoneNumber(phone)) {
					UtilsKt.showToast(R.string.please_input_phone_limit_pwd);
				} else if (TextUtils.isEmpty(code)) {
					UtilsKt.showToast(R.string.sms_limit);
				} else {
					// MyApp.testPhone skips the token and format checks by writing itself into
					// smsToken. For any other number, a missing smsToken or a code that is not
					// exactly six digits stops here, so "12345" or "12a456" fails and "123456"
					// passes.
					if ((MyApp.testPhone.equals(phone))) {
						activity.smsToken = MyApp.testPhone;
					} else if ((TextUtils.isEmpty(activity.smsToken)
							|| !Pattern.compile("^[0-9]{6}$").matcher(code).matches() )) {
						UtilsKt.showToast(R.string.sms_error);
						return;
					}
					// The dialog receives both phone and code so the login can go ahead from
					// there; with the box checked, login runs at once.
					if (!activity.privacyChecked) {
						FragmentManager manager = activity.getSupportFragmentManager();
						MsgLoginAct.LoginDialog dialog = new MsgLoginAct.LoginDialog(activity, phone, code);
						MyApp.mainHandler.post(new ShowDialogTask(1, manager, dialog));
					} else {
						activity.login(phone, code);
					}
				}
				break;
		}
	}
}
