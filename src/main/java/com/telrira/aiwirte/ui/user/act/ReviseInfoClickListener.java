/*
 * Handles the profile-edit screen's clicks by the action number given at construction: 0 starts a
 * storage permission request for the avatar, 1 focuses the nickname field, 2 opens a gender
 * picker, and any other value validates and saves. Saving writes userName and gender into the
 * activity before requestData(16390) is called, so that request works from the values collected
 * here.
 */
package com.telrira.aiwirte.ui.user.act;

import android.text.Selection;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.utils.Utils;
import com.xzc.xyxtjlds.utils.UtilsKt;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import unnamed.StringUtils;

public final class ReviseInfoClickListener implements View.OnClickListener {
	public final int action;
	public final ReviseInfoAct activity;

	public ReviseInfoClickListener(ReviseInfoAct activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
			case 0://点击头像
				// The EasyPermission instance is given the request code, Utils.storagePermissions
				// and the alert text, and the ReviseInfoPermissionResult gets a back-reference to
				// it before c() is called.
				EasyPermission permission = EasyPermission.a();
				permission.d(activity);
				permission.a = EasyPermissionManager.REQUEST_CODE;
				permission.f = Utils.storagePermissions;
				permission.c = new PermissionAlertInfo(activity.getString(R.string.permission_tips),
						activity.getString(R.string.permission_info_avatar));
				(permission.b = new ReviseInfoPermissionResult(activity)).a = permission;
				permission.c();
				break;
			case 1://点击编辑
				KeyboardUtils.showSoftInput(activity.nicknameEdit);
				// Places the cursor after the last character, e.g. at index 3 for "abc", so typing
				// appends to the existing nickname.
				Selection.setSelection(activity.nicknameEdit.getText(), activity.nicknameEdit.getText().toString().length());
				break;
			case 2://选择性别
				// Items are listed man then woman, and ReviseInfoGenderListener receives the
				// tapped position.
				final String[] sex  = new String[]{activity.getString(R.string.sex_man), activity.getString(R.string.sex_women)};
				AlertDialog.Builder builder =    new AlertDialog.Builder(activity);
				builder.setTitle("请选择性别：");  //设置对话框标题
				builder.setItems(sex, new ReviseInfoGenderListener(activity));
				AlertDialog dialog = builder.create();
				dialog.show();
				break;
			default://点击保存
				activity.userName = StringUtils.getTrimmedText(activity.nicknameEdit);
				if (TextUtils.isEmpty(activity.userName)) {
					UtilsKt.showToast("请填写昵称", false);
					return;
				}
				String genderName = activity.genderText.getText().toString().trim();
				// Only the two exact localized labels change gender, women to "2" and man to "1";
				// any other text leaves the earlier value in place.
				if (activity.getResources().getString(R.string.sex_women).equals(genderName)) {
					activity.gender = "2";
				}
				if (activity.getResources().getString(R.string.sex_man).equals(genderName)) {
					activity.gender = "1";
				}
				if (!NetworkUtils.isConnected()) {
					UtilsKt.showToast(R.string.network_is_not_available);
				} else {
					activity.requestData(16390);
				}
				break;
		}
	}
}
