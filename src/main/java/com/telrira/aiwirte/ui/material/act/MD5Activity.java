/*
 * Lets a signed-in user pick a video, plays it, shows its MD5 hash, then writes a copy with two
 * bytes appended so the copy's hash differs, saves that copy to the album and shows the new hash.
 * A tap on the prompt area or selectVideo checks the stored token and phone, then either asks for
 * storage permission or opens the login screen. The permission callback starts the picker with
 * request code 10, and onActivityResult stores the chosen path in videoPath, which toMD5 reads
 * later. Hashing and copying run on worker threads, and every view change is sent back with
 * runOnUiThread or the handler.
 */
package com.telrira.aiwirte.ui.material.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.utils.SaveUtils;
import com.telrira.aiwirte.view.ShowDialog;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionResult;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import unnamed.NoOpRunnable;
import unnamed.CustomDialogTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

public class MD5Activity extends BaseHttpFragmentActivity implements View.OnClickListener {
    public JCVideoPlayerStandard videoPlayer;
    public static final int DEFAULT_CODE = 0;
    /**
     * Path of the chosen video, set only by onActivityResult; toMD5 copies this file and the hash
     * callback compares against it to drop results for an earlier pick.
     */
    public String videoPath = "";
    /**
     * Created when the activity object is built on the main thread, so runnables posted to it
     * touch views on that thread.
     */
    public final Handler handler = new Handler();
    public Button button;
    public TextView oldMD5;//修改MD5值之前的
    public TextView newMD5;//修改MD5值之后的
    /**
     * Created anew on each toMD5 call and dismissed on both the failure and the success path.
     */
    public ShowDialog mLoadding;
    public RelativeLayout rlTipSelectVideo;

    //获取视频的MD5值
    public static String computeMd5(File file) {
        // Directories and missing paths give null at once, before any stream is opened.
        if (!file.isFile()) {
            return null;
        }

        MessageDigest digest = null;
        FileInputStream in = null;//fileInputStream提供读入文件的方法
        // Reading in 1 KB chunks keeps memory use flat however large the video is.
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");//获取摘要算法
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);//更新摘要
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a read error or no MD5 provider, gives null, and callers that
            // append it to text then show the word null.
            return null;
        }
        // Signum 1 reads the 16 digest bytes as a non-negative number; without it a digest whose
        // first byte is 0x80 or more would be negative and print with a minus sign.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        //补足前导零，保持32位
        return String.format("%032x", bigInt);
    }

    public final void requestStoragePermission() {
        // The picker is opened only from the overridden c below, so nothing is picked until that
        // callback runs.
        EasyPermission permission = EasyPermission.a();
        permission.d(this);
        permission.a = 1001;
        permission.f = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        permission.d = true;
        permission.c = new PermissionAlertInfo(
                "权限使用说明",
                "1.选择共享存储空间的视频文件,进行视频处理时,需要使用存储权限;\n" +
                        "2.拒绝或关闭权限,将会影响功能的正常使用");
        (permission.b = new EasyPermissionResult() {
            @Override
            public void c(int requestCode) {
                super.c(requestCode);
                // Request code 10 must match the check in onActivityResult, or the chosen path is
                // ignored.
                startActivityForResult(new Intent(MD5Activity.this, SelectVideoActivity.class), 10);
            }

            @Override
            public void d(int requestCode, List<String> deniedPermission) {
                super.d(requestCode, deniedPermission);
            }
        }).a = permission;
        permission.c();
    }

    //选择视频后的回调
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and results without data leave the screen and
        // videoPath unchanged.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            videoPath = data.getStringExtra("result_data");
            // Posting defers the view changes until after this callback returns; they run on the
            // main thread through handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rlTipSelectVideo.setVisibility(View.GONE);
                    videoPlayer.setVisibility(View.VISIBLE);
                    videoPlayer.setUp(videoPath, 0, "");
                    videoPlayer.startVideo();
                    // The modify button and the old hash appear only once a non-empty path has
                    // come back.
                    if (!videoPath.equals("")) {
                        button.setVisibility(View.VISIBLE);
                        try {
                            File oldFile = new File(videoPath);
                            // The hash of a large video takes a while, so it is computed off the
                            // main thread and shown when ready, unless another video was picked.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String oldFileMD5 = computeMd5(oldFile);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (oldFile.getPath().equals(videoPath)) {
                                                oldMD5.setText("修改之前的MD5值:\n" + oldFileMD5);
                                                oldMD5.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    //选择视频的界面
    public void selectVideo(View view) {
        // The same check as the prompt branch of onClick: both a token and a phone must be stored,
        // otherwise the login screen opens and no permission is requested.
        SPUtils.getInstance();
        String token = SPUtils.preferences.getString("tokenid", "");
        SPUtils.getInstance();
        String phone = SPUtils.preferences.getString("userPhone", "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone)) {
            requestStoragePermission();
        } else {
            startActivity(new Intent(this, LoginMainAct.class));
        }
    }

    //复制视频并在末尾追加字节以修改MD5值
    public void toMD5(View view) {
        // Copies the chosen video to a new file, appends bytes to the copy, saves it to the album
        // and shows its hash, with the loading dialog covering the worker thread.
        File file = new File(videoPath);
        String dir = getExternalFilesDir("/EpMedia/").getAbsolutePath();
        File fileDir = new File(dir);

        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // The millisecond timestamp gives each run its own output name, so repeated runs on one
        // video do not collide.
        long timestamp = System.currentTimeMillis();
        String path = dir + "AfterChangeMd5" + timestamp + "out.mp4";

        mLoadding = new ShowDialog(this);
        mLoadding.setMessage(getResources().getString(R.string.text_load));
        mLoadding.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File outFile = new File(path);
                boolean copied = false;
                // Only a readable regular file is copied; anything else leaves copied false and
                // goes to the failure branch.
                if (file.exists() && file.isFile() && file.canRead()) {
                    if (!outFile.getParentFile().exists())
                        outFile.getParentFile().mkdirs();
                    // Any file already at the output path is removed before the copy starts.
                    if (outFile.exists())
                        outFile.delete();
                    try {
                        FileInputStream fis = new FileInputStream(file);
                        FileOutputStream fos = new FileOutputStream(outFile);

                        byte[] buffer = new byte[1024];

                        int len = 0;
                        while ((len = fis.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                        fis.close();
                        fos.close();
                        // Set only after both streams close, so an exception during reading or
                        // writing leaves it false.
                        copied = true;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Without a whole copy nothing is changed or saved, and the failure is shown.
                if (!copied) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLoadding.dismiss();
                            Toast.makeText(MD5Activity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                try {
                    // Seeking to the current length and writing "01" appends the two ASCII bytes
                    // 0x30 and 0x31 after the copied data, which leaves the earlier bytes
                    // unchanged but changes the MD5.
                    RandomAccessFile raFile = new RandomAccessFile(outFile, "rw");
                    raFile.seek(raFile.length());
                    raFile.writeBytes("01");
                    raFile.close();
                } catch (Exception e) {
                    // A failed append is only logged; the save and the hash below still run on the
                    // unchanged copy.
                    e.printStackTrace();
                }
                // Runs on the worker thread, before the hash is computed.
                SaveUtils.saveVideoToAlbum(MD5Activity.this, path);
                // The new hash is read back from the output file here, off the main thread.
                String newFileMD5 = computeMd5(new File(path));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        newMD5.setVisibility(View.VISIBLE);
                        newMD5.setText("修改之后的MD5值:\n" + newFileMD5);
                        // Null check keeps a missing dialog from stopping the success text and
                        // prompt below.
                        if (mLoadding != null) {
                            mLoadding.dismiss();
                        }
                        String title = getString(R.string.dialog_tips);
                        NoOpRunnable listener = new NoOpRunnable(1);
                        // The success prompt is posted to the app-wide main handler instead of
                        // being shown directly here.
                        MyApp.mainHandler.post(new CustomDialogTask(MD5Activity.this, title,
                                "已修改成功,修改后的视频文件已保存至相册",
                                "知道了", listener, 2));
                    }
                });
            }
        }).start();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the app's activity manager right after the layout is set.
        setContentView(R.layout.activity_md5);
        MyApp.activityManager.addActivity(this);
        button = findViewById(R.id.bt_md5);
        Button selectVideo = findViewById(R.id.selectVideo);
        videoPlayer = findViewById(R.id.playerstandard);
        // All of the player's own controls, progress bars and back buttons are hidden, so it shows
        // only the video picture.
        videoPlayer.topContainer.setVisibility(View.GONE);
        videoPlayer.bottomContainer.setVisibility(View.GONE);
        videoPlayer.startButton.setVisibility(View.GONE);
        videoPlayer.loadingProgressBar.setVisibility(View.GONE);
        videoPlayer.bottomProgressBar.setVisibility(View.GONE);
        videoPlayer.backButton.setVisibility(View.GONE);
        videoPlayer.tinyBackImageView.setVisibility(View.GONE);
        ImageView imageView = findViewById(R.id.imageView);
        RelativeLayout rlTop = findViewById(R.id.rl_top);
        // Only the top bar and the select-video prompt are routed to onClick from here.
        rlTop.setOnClickListener(this);
        oldMD5 = findViewById(R.id.tv_old_md5);
        newMD5 = findViewById(R.id.tv_new_md5);
        rlTipSelectVideo = findViewById(R.id.rl_tip_select_video);
        rlTipSelectVideo.setOnClickListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // All player videos are released when the activity is destroyed, so playback does not
        // outlive the screen.
        if (videoPlayer != null) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onClick(View view) {
        // The top bar closes the screen; the prompt area runs the same login and permission check
        // as selectVideo.
        switch (view.getId()) {
            case R.id.rl_top:
                finish();
                break;
            case R.id.rl_tip_select_video:
                SPUtils.getInstance();
                String token = SPUtils.preferences.getString("tokenid", "");
                SPUtils.getInstance();
                String phone = SPUtils.preferences.getString("userPhone", "");
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone)) {
                    requestStoragePermission();
                } else {
                    startActivity(new Intent(this, LoginMainAct.class));
                }
                break;
        }
    }
}
