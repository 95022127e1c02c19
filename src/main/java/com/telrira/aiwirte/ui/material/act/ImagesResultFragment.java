/*
 * Shows a two-column grid of images and saves the chosen ones to the device gallery when the save
 * button is pressed. initView finds the list and button, and lazyLoad relies on it having set
 * recyclerView before it attaches an adapter over imageItems. onClick checks the stored login and
 * membership strings, then calls checkPermissionAndSave, which calls downloadImages with
 * selectedImages. downloadImages starts one download per URL, and each success callback decodes
 * the file and writes it as JPEG: straight into DCIM before Android 10, or through MediaStore from
 * Android 10 on. A shared atomic counter closes the shared progressDialog once every download has
 * succeeded.
 */
package com.telrira.aiwirte.ui.material.act;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseAsyncLazyFragment;
import com.telrira.aiwirte.ui.material.adapter.ImagesResultAdapter;
import com.telrira.aiwirte.ui.material.entity.ImageItem;
import com.telrira.aiwirte.ui.user.act.LoginMainAct;
import com.telrira.aiwirte.utils.DownloadUtils;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.view.MyPaddingDecoration;
import com.telrira.aiwirte.view.RecyclerViewNoBugGridLayoutManager;
import com.xzc.xyxtjlds.utils.UtilsKt;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionResult;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.CustomDialogTask;
import unnamed.NoOpRunnable;
import unnamed.MediaScanLogListener;

public class ImagesResultFragment extends BaseAsyncLazyFragment implements View.OnClickListener, ImagesResultAdapter.OnSelectListener {
    public static final int DEFAULT_CODE = 0;
    /**
     * Never assigned in this class, so a caller must set it before lazyLoad runs; the adapter and
     * the click toggle both use this same list object.
     */
    public List<ImageItem> imageItems;
    /**
     * Recreated by each downloadImages call; the callbacks read this field when they finish rather
     * than a captured copy, so they dismiss whichever dialog is current at that moment.
     */
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    /**
     * URLs passed to downloadImages. Starting as an empty list means a save with nothing selected
     * shows the "choose images" toast instead of failing on null.
     */
    public List<String> selectedImages = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_images_result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void lazyLoad() {
        // The adapter gets imageItems itself, not a copy, so flipping selected in the click
        // listener below changes the same objects the adapter draws.
        ImagesResultAdapter adapter = new ImagesResultAdapter();
        adapter.selectedPaths = new ArrayList<>();
        adapter.items = imageItems;
        adapter.selectListener = this;
        // The argument is the span count, giving two images per row.
        RecyclerViewNoBugGridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(2);
        recyclerView.setLayoutManager(layoutManager);
        // 列表间距
        WenAnPaddingDecoration decoration = new WenAnPaddingDecoration();
        // getDimensionPixelSize converts the dimension resource to whole pixels for the
        // decoration's gap.
        decoration.spacing = activity.getResources().getDimensionPixelSize(R.dimen.divider_small);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        // 点击切换选中状态
        adapter.itemClickListener = (position) -> {
            // XOR with true flips the flag, so false becomes true and true becomes false;
            // notifyItemChanged then redraws only that one row.
            imageItems.get(position).selected ^= true;
            adapter.notifyItemChanged(position);
        };
    }

    @Override
    public final void initView() {
        // Must run before lazyLoad, which calls setLayoutManager and setAdapter on this field.
        recyclerView = (RecyclerView) findView(R.id.rv_images);
        Button btnSave = (Button) findView(R.id.btn_save);
        btnSave.setOnClickListener(this);
    }

    @Override
    public final void onSelect(ArrayList selectedImages) {
        // Keeps the passed list itself, not a copy, so the clear() in onDestroy empties the
        // caller's list as well.
        this.selectedImages = selectedImages;
    }

    public final void checkPermissionAndSave() {
        // From Android 13 (TIRAMISU) on, no WRITE_EXTERNAL_STORAGE request is made and the
        // selection check runs at once. Below that, the same check runs only inside the callback
        // override.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            EasyPermission easyPermission = EasyPermission.a();
            // 请求码
            easyPermission.a = 1003;
            easyPermission.d(requireActivity());
            // 需要申请的权限
            easyPermission.f = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            // 权限说明弹窗
            easyPermission.c = new PermissionAlertInfo(getString(R.string.permission_tips), getString(R.string.head_permission_desc_save));
            EasyPermissionResult result = new EasyPermissionResult() {
                // 权限已授予
                @Override
                public final void c(int requestCode) {
                    super.c(requestCode);
                    // Same check as the Android 13 branch: with no URLs selected, the user is
                    // asked to pick images and no download starts.
                    if (!selectedImages.isEmpty()) {
                        downloadImages(selectedImages);
                    } else {
                        Toast.makeText(activity, "请选择您要保存的图片", Toast.LENGTH_SHORT).show();
                    }
                }

                // 权限被拒绝
                @Override
                public final void d(int requestCode, List deniedPermissions) {
                    super.d(requestCode, deniedPermissions);
                }
            };
            // 回调与权限请求互相关联
            easyPermission.b = result;
            result.a = easyPermission;
            easyPermission.c();
        } else {
            if (!selectedImages.isEmpty()) {
                downloadImages(selectedImages);
            } else {
                Toast.makeText(activity, "请选择您要保存的图片", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                FragmentActivity activity1 = getActivity();
                SPUtils.getInstance();
                // Login is judged only by these stored strings: if tokenid or userPhone is empty,
                // LoginMainAct opens and nothing is saved.
                String token = SPUtils.preferences.getString("tokenid", "");
                SPUtils.getInstance();
                String userPhone = SPUtils.preferences.getString("userPhone", "");
                SPUtils.getInstance();
                String vipState = SPUtils.preferences.getString("vipState", "");
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userPhone)) {
                    startActivity(new Intent(getActivity(), LoginMainAct.class));
                } else {
                    // When MyApp.switchOn is false, the membership check is skipped and any
                    // logged-in user can save.
                    if (MyApp.switchOn) {
                        // A missing or empty vipState counts as "0". Only the exact string "1"
                        // unlocks saving when MyApp.switchOn is set.
                        if (!"1".equals(TextUtils.isEmpty(vipState) ? "0" : vipState)) {
                            // Non-members get this tip dialog in place of the save, and the
                            // permission flow is never entered.
                            UtilsKt.showTipDialog(activity1, getString(R.string.dialog_tips), "开通会员解锁功能", "开通会员", new UiActionRunnable(1, ImagesResultFragment.this, activity1));
                        } else {
                            checkPermissionAndSave();
                        }
                    } else {
                        checkPermissionAndSave();
                    }
                }

                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        selectedImages.clear();
    }

    @SuppressLint("SimpleDateFormat")
    public final void downloadImages(List<String> selectedImages) {
        // Showing the dialog and each later progress update have their own try blocks, so a
        // failure with the dialog never stops the downloads.
        try {
            // 创建一个进度对话框
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("提示");
            progressDialog.setMessage("下载中, 请稍后...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false); // 禁止用户取消下载
            progressDialog.setIndeterminate(false); // 禁用不确定进度
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps file names apart within one call and drives the progress value.
        int index = 0;
        // Counts saved downloads. When every one has been saved, the last closes the dialog and
        // shows the completion message; a failed download only closes the dialog.
        AtomicInteger finished = new AtomicInteger();
        for (String imgUrl : selectedImages) {
            @SuppressLint("SimpleDateFormat") String time = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault()).format(new Date());
            // For the third URL with random digit 7 the name is image<yyyyMMdd_HHmmssSSS>_2_7.png.
            // The index keeps names from one call distinct even within the same millisecond.
            String fileName = "image" + time + "_" + index + "_" + new Random().nextInt(10) + ".png";
            //进度条
            try {
                // The double division avoids an integer quotient of 0. With 4 URLs, index 0..3
                // gives 25, 50, 75, 100.
                int progress = (int) (((index + 1) / (double) selectedImages.size()) * 100);
                progressDialog.setMax(100);
                progressDialog.setIndeterminate(false);
                progressDialog.setProgress(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Saving happens in these callbacks. Completion is detected by counting successes, not
            // by this loop ending.
            DownloadUtils.download(getActivity(), imgUrl, fileName, new DownloadUtils.DownloadListener() {
                @SuppressLint("SimpleDateFormat")
                @Override
                public void onSuccess(String path) {
                    // activity, unlike getActivity(), stays set when the user leaves before the
                    // downloads finish.
                    Context context = activity;
                    // Returns null if the file can't be decoded. Nothing is then written, but the
                    // count below still goes up.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // Only a decoded bitmap is written; a null result skips straight to the
                    // counter.
                    if (bitmap != null) {
                        // Before Android 10 (Q) the JPEG goes straight into public DCIM and is
                        // then scanned. From Q on it is written through MediaStore.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                            if (!dcimDir.exists()) {
                                dcimDir.mkdirs();
                            }
                            // Named by millisecond timestamp with a .jpg extension, unlike the
                            // .png name used for the download.
                            File imageFile = new File(dcimDir, System.currentTimeMillis() + ".jpg");
                            OutputStream os = null;
                            try {
                                if (!imageFile.exists()) {
                                    imageFile.getParentFile().mkdirs();
                                    imageFile.createNewFile();
                                }
                                os = new BufferedOutputStream(new FileOutputStream(imageFile));
                                // The quality argument ranges from 0 to 100, so 90 gives slightly
                                // lossy JPEG output.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                                // Frees the pixel memory right away; this branch doesn't use the
                                // bitmap after compressing it.
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (os != null) {
                                    try {
                                        os.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Scanning registers the new file with the media store so gallery apps
                            // can list it.
                            MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, new String[]{"image/*"}, new MediaScanLogListener(1));
                        } else {
                            // 判断当前环境是否挂载好sd卡，挂载指向外部，否则内部
                            Uri picSaveUri;
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                picSaveUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else {
                                picSaveUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                            }
                            // 文件名
                            String fileName = "img_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".jpg";
                            // 内容解析者
                            ContentResolver resolver = context.getContentResolver();
                            // 内容（ContentValues写入的相关文件属性信息）
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);   //写入文件真实名称
                            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
                            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName()); //存放到手机内存的具体位置(根目录在  内部存储设备/)(未创建具体文件夹会自动创建)
                            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);    // 独占开启
                            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());       //毫秒单位
                            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis());
                            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
                            // insert returns null on failure; then nothing is written, but the
                            // counter below still advances.
                            Uri insertedUri = resolver.insert(picSaveUri, values);
                            if (insertedUri != null) {
                                OutputStream openOutputStream = null;
                                try {
                                    openOutputStream = resolver.openOutputStream(insertedUri);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, openOutputStream);  //less than 100%
                                    // 解除独占
                                    values.clear();
                                    values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
                                    resolver.update(insertedUri, values, null, null);
                                } catch (Exception e) {
                                    // Removes the pending row so a failed write leaves no empty
                                    // entry behind in the gallery.
                                    resolver.delete(insertedUri, null, null);   //删除图片
                                    e.printStackTrace();
                                } finally {
                                    if (openOutputStream != null) {
                                        try {
                                            openOutputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // incrementAndGet is atomic, so even if successes arrive on different threads
                    // exactly one of them sees the count equal the list size, e.g. 3 of 3.
                    if (finished.incrementAndGet() == selectedImages.size()) {
                        // Dialog calls belong on the UI thread, and this callback can't assume it
                        // is already on it.
                        activity.runOnUiThread(() -> {
                            //关闭对话框
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Fragment.getString throws IllegalStateException when the
                                // fragment is detached, and the surrounding catch stops that from
                                // crashing the app.
                                MyApp.mainHandler.post(new CustomDialogTask(getActivity(), getString(R.string.dialog_tips), "图片下载完成，已保存到手机相册", "知道了", new NoOpRunnable(0), 2));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                }

                @Override
                public void onFailure() {
                    //关闭对话框
                    activity.runOnUiThread(() -> {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {

                }
            });
            // Incremented after the download call, so the first URL uses index 0.
            index++;
        }
    }
}
