/*
 * Shows one image, whose URL and title come from the launching Intent, and lets a signed-in user
 * save it under the public Pictures directory. The login state is the token and phone read from
 * shared preferences. They are loaded in onCreate and reloaded in onResume, and the save click
 * checks them, sending an empty state to the login screen. With both present, the click sets up an
 * EasyPermission request for storage access whose callback shows a blocking dialog and starts the
 * download. SaveCallback then hands the result back to the UI thread.
 */
package com.telrira.aiwirte.ui.material.act;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.DownloadUtils;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.view.ShowDialog;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionResult;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.io.File;
import java.util.List;

public class ImageResultActivity extends BaseHttpFragmentActivity implements View.OnClickListener {

    public TextView titleText;
    public ImageView backIcon;
    public LinearLayout backLayout;
    public ImageView resultImage;
    public String imageUrl;
    public File saveDir;
    public ShowDialog progressDialog;

    public String token;
    public String userPhone;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_result);
        MyApp.activityManager.addActivity(this);

        SPUtils.getInstance();
        // A missing key reads as an empty string, which the save check treats as signed out.
        token = SPUtils.preferences.getString("tokenid", "");
        SPUtils.getInstance();
        userPhone = SPUtils.preferences.getString("userPhone", "");
        SPUtils.getInstance();
        SPUtils.getString("vipState");
        // The folder is named after the package; only the File path is built here.
        saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getPackageName());

        titleText = (TextView) findViewById(R.id.tv_title);
        backIcon = (ImageView) findViewById(R.id.iv_left);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backIcon.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        resultImage = (ImageView) findViewById(R.id.iv_result);
        Button saveButton = (Button) findViewById(R.id.button_save_phone);
        saveButton.setOnClickListener(this);

        String textTitle = getIntent().getStringExtra("textTitle");
        titleText.setText(textTitle);
        imageUrl = getIntent().getStringExtra("imageUrl");
        // This is the same as Glide.with(this), so the load is tied to this activity's lifecycle.
        Glide.get(this).getRequestManagerRetriever().get(this)
                .load(imageUrl)
                .into(resultImage);
    }

    @Override
    public final void onResume() {
        super.onResume();
        SPUtils.getInstance();
        // These are reloaded so that after the user signs in and comes back, the next save click
        // sees the new token and phone.
        token = SPUtils.preferences.getString("tokenid", "");
        SPUtils.getInstance();
        userPhone = SPUtils.preferences.getString("userPhone", "");
        SPUtils.getInstance();
        SPUtils.getString("vipState");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
            case R.id.ll_back:
                finish();
                break;
            case R.id.button_save_phone:
                // Either value being empty is enough to open login. The save is not resumed
                // afterwards, so the user must click again.
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userPhone)) {
                    Intent loginIntent = new Intent(this, LoginMainAct.class);
                    startActivity(loginIntent);
                } else {
                    // Every field of the instance returned by EasyPermission.a() is set first,
                    // including the storage permission list in f and the alert texts in c, and
                    // permission.c() is called last.
                    EasyPermission permission = EasyPermission.a();
                    permission.a = 1003;
                    permission.d(this);
                    permission.f = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE};
                    permission.c = new PermissionAlertInfo(getString(R.string.permission_tips), getString(R.string.head_permission_desc_save));
                    permission.b = new EasyPermissionResult() {
                        @Override
                        public final void c(int requestCode) {
                            super.c(requestCode);
                            // Back presses and outside touches do not close this dialog while the
                            // download runs.
                            progressDialog = new ShowDialog(ImageResultActivity.this, getString(R.string.saving));
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            // Each file is named by the current time in milliseconds plus .jpg, so
                            // saves made in different milliseconds get distinct names.
                            DownloadUtils.downloadToFile(imageUrl, saveDir, System.currentTimeMillis() + ".jpg", new SaveCallback(ImageResultActivity.this));
                        }
                        @Override
                        public final void d(int requestCode, List<String> deniedList) {
                            super.d(requestCode, deniedList);
                        }
                    };
                    // The callback's a field is pointed back at this same EasyPermission before
                    // the call below.
                    permission.b.a = permission;
                    permission.c();
                }
                break;
            default:
                // Any view id other than the three above that reaches this handler throws.
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }

    /**
     * Reports the download of the shown image: UiActionRunnable kind 0 on success, ResultActionTask
     * kind 0 on failure.
     */
    public static final class SaveCallback implements DownloadUtils.OnDownloadListener {
        /**
         * The activity is held strongly for as long as the download keeps this callback.
         */
        public final ImageResultActivity activity;

        public SaveCallback(ImageResultActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(String path) {
            // Both outcomes are posted with runOnUiThread, so the tasks run on the main thread
            // whichever thread DownloadUtils reports from.
            activity.runOnUiThread(new UiActionRunnable(0, this, path));
        }

        @Override
        public final void onFailure() {
            activity.runOnUiThread(new ResultActionTask(0, this));
        }
    }
}
