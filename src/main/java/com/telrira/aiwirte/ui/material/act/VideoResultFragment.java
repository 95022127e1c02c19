/*
 * Video tab of a parse result: it plays the link passed in the "videoUrl" argument and lets the
 * user save it. The save button checks login and, when MyApp.switchOn is set, membership.
 * checkPermissionAndDownload then either requests storage access below Android 13, after which
 * PermissionResultCallback calls startDownload, or calls startDownload directly. startDownload
 * creates progressDialog, which DownloadResultListener and its UI tasks update and close, so the
 * dialog has to exist before the download begins.
 */
package com.telrira.aiwirte.ui.material.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseAsyncLazyFragment;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.DownloadUtils;
import com.telrira.aiwirte.utils.SPUtils;
import com.xzc.xyxtjlds.utils.UtilsKt;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoResultFragment extends BaseAsyncLazyFragment implements View.OnClickListener {

    public JCVideoPlayerStandard videoPlayer;
    public Button saveButton;
    public File moviesDir;
    public String videoUrl;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Created by startDownload and shared with DownloadResultListener's tasks; it is null until
     * the first download.
     */
    public ProgressDialog progressDialog;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_video_result;
    }

    @Override
    public final void initView() {
        saveButton =
                (Button) findView(R.id.btn_save);
        videoPlayer =
                (JCVideoPlayerStandard) findView(R.id.playerstandard);

        saveButton.setOnClickListener(this);
    }

    @Override
    public final void lazyLoad() {

        try {
            // With no arguments, videoUrl stays null and the player is set up with null.
            BaseBundle arguments = getArguments();
            if (arguments != null) {
                videoUrl = arguments.getString("videoUrl");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 播放视频
        videoPlayer.setUp(videoUrl, DEFAULT_VALUE, "");
        videoPlayer.startVideo();

        // The public Movies folder is created if it is missing.
        moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

        if (!moviesDir.exists()) {
            moviesDir.mkdirs();
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_save) {
            FragmentActivity activity = getActivity();

            SPUtils.getInstance();
            String tokenId = SPUtils.preferences.getString("tokenid", "");
            SPUtils.getInstance();
            String userPhone = SPUtils.preferences.getString("userPhone", "");
            SPUtils.getInstance();
            // vipState defaults to "" here, and it is treated as "0" only inside the
            // MyApp.switchOn branch.
            String vipState = SPUtils.preferences.getString("vipState", "");


            if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
                startActivity(new Intent(getActivity(), LoginMainAct.class));
                return;
            }
            // 开启会员限制时, 限制功能
            if (MyApp.switchOn) {
                if (TextUtils.isEmpty(vipState)) {
                    vipState = "0";
                }

                //不是会员
                if (!"1".equals(vipState)) {
                    // Non-members get the membership dialog and no download starts.
                    UtilsKt.showTipDialog(activity, getString(R.string.dialog_tips),
                            "开通会员解锁功能", "开通会员",
                            new UiActionRunnable(5, this, activity));
                } else {
                    checkPermissionAndDownload();
                }
            } else {
                checkPermissionAndDownload();
            }
        }
    }

    public final void checkPermissionAndDownload() {
        // Android 13 以下需要申请存储权限

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            EasyPermission permission = EasyPermission.a();

            permission.a = 1003;

            permission.d(requireActivity());
            permission.f = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            permission.c = new PermissionAlertInfo(getString(R.string.permission_tips), getString(R.string.video_permission_desc_save));
            // The callback keeps this fragment so it can call startDownload later. All fields are
            // assigned before permission.c() is called.
            permission.b = new PermissionResultCallback(this);
            permission.b.a = permission;
            permission.c();
        } else {
            startDownload();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            // releaseAllVideos is called in both onDestroyView and onDestroy, so playback is
            // released when the view is torn down even while the fragment itself is kept.
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (videoPlayer != null) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    public final void startDownload() {
        try {
            // If creating or showing the dialog throws, the error is only logged and the download
            // still starts.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("提示");
            progressDialog.setMessage("下载中, 请稍后...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();//显示进度条
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 生成当前时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        // The pattern yields 17 digits (4+2+2+2+2+2+3), so the name is "VID", then 17 digits, then
        // ".mp4". Millisecond precision keeps two saves in the same second apart.
        String formatDateStr = format.format(new Date());

        String fileName = "VID" + formatDateStr + ".mp4";

        // The listener holds this fragment and reaches the UI through fragment.activity rather
        // than getActivity().
        DownloadUtils.download(getActivity(), videoUrl, fileName, new DownloadResultListener(this));
    }

}
