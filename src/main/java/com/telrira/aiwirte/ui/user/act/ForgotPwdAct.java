/*
 * Resets or sets a password by phone in two requests that share state in fields. The "motive"
 * intent extra picks the title and, later, the success toast. Type 16387 asks for an SMS and keeps
 * the returned serial in smsSerial, then starts a countdown on the SMS button. Type 16392 posts
 * the phone, new password, SMS serial, SMS code and app number as JSON. A successful SMS request
 * must therefore come first. The click listeners, modes 0 and 1, fill phone, requestType, smsCode
 * and newPassword before these requests.
 */
package com.telrira.aiwirte.ui.user.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.utils.CountDownTimerUtils;
import com.telrira.aiwirte.utils.network.LhttpUtil;
import com.telrira.aiwirte.view.ShowDialog;
import com.xzc.xyxtjlds.utils.UtilsKt;

import org.json.JSONObject;

import unnamed.ForgotPwdClickListener;

/**
 * 忘记密码
 */
public class ForgotPwdAct extends BaseHttpFragmentActivity {
	/**
	 * motive is read in both onCreate and onResult; phone is sent by both request types.
	 */
	public String motive,phone;
	public EditText etPhone,etSms,etPassword,etPasswordConfirm;
	public Button getSmsButton,resetButton;
	public ShowDialog dialog;
	/**
	 * Filled from the "data" field of a successful SMS reply and sent back as "smsLsh" on reset;
	 * it stays null until then.
	 */
	public String smsSerial;
	public int requestType;
	public String smsCode, newPassword;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_forgot_pwd);
		MyApp.activityManager.addActivity(this);
		// If motive is some value other than the two known ones, the title stays empty.
		String title="";
		//获取进入原因
		try {
			motive=getIntent().getStringExtra("motive");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(motive)){
			if("forgetPwd".equals(motive)){// 如果是忘记密码
				title="忘记密码";
			}else if("setNewPwd".equals(motive)){// 如果是设置新密码
				title="设置新密码";
			}
		}else {
			// finish() only closes the activity later, so the rest of onCreate still runs and
			// builds the screen.
			finish();
		}
		dialog=new ShowDialog(this);
		initTitleBar(title,null);
		etPhone=(EditText)findViewById(R.id.et_phone);
		etSms=(EditText)findViewById(R.id.et_sms);
		etPassword=(EditText)findViewById(R.id.et_password);
		etPasswordConfirm=(EditText)findViewById(R.id.et_password_confirm);
		getSmsButton=(Button)findViewById(R.id.btn_getsms);
		resetButton=(Button)findViewById(R.id.btn_reset);
		// Mode 0 is wired to the get-SMS button and mode 1 to the reset button.
		getSmsButton.setOnClickListener(new ForgotPwdClickListener(this,0));
		resetButton.setOnClickListener(new ForgotPwdClickListener(this,1));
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
			case 16387:
				try {
					JSONObject json = new JSONObject((String) response);
					if (json.getString("code").equals("200")) {
						smsSerial=json.getString("data");
						// The countdown is started on getSmsButton only after a "200" reply, so a
						// failed request leaves the button as it was.
						new CountDownTimerUtils(getSmsButton).start();
						UtilsKt.showToast(R.string.sms_ok);
					}else {
						UtilsKt.showToast(json.getString("message"),false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 16392:
				try {
					JSONObject json = new JSONObject((String) response);
					if (json.getString("code").equals("200")) {
						// On success the activity closes even if motive matched neither value, in
						// which case no toast is shown.
						if(motive.equals("forgetPwd")){// 如果是忘记密码
							UtilsKt.showToast(R.string.change_pwd_success);
						}else if(motive.equals("setNewPwd")){// 如果是设置新密码
							UtilsKt.showToast(R.string.set_pwd_success);
						}
						finish();
					}else {
						UtilsKt.showToast(json.getString("message"),false);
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
	}

	@Override
	public final Object obtainData(int type) {
		switch (type) {
			case 16387:
				// Uses requestType and phone as they stand when the request is made.
				return httpAction.sendSms(requestType, phone);

			case 16392:
				// If a put throws, the error is printed and the partly filled object is still
				// posted.
				JSONObject object = new JSONObject();
				try {
					object.put("userPhone", phone);
					object.put("newPassword", newPassword);
					object.put("smsLsh", smsSerial);
					object.put("code", smsCode);
					object.put("appNo", MyApp.appNo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent with null in the second argument, where the one-tap login passes the stored
				// tokenid.
				return LhttpUtil.newPostJsonCall("https://api.example:8099/user/resetPwd", null, object);

			default:
				return null;
		}
	}
}
