/*
 * Copies a video file into the shared DCIM collection so the gallery can show it. Below Android Q
 * it copies the bytes with java.io straight into the public DCIM directory, then asks
 * MediaScannerConnection to scan the new file. From Q on it inserts a MediaStore row built by
 * buildVideoContentValues, writes the file into the returned Uri, sets IS_PENDING to 0 and
 * broadcasts a scan request for that Uri. Both branches name the copy with a timestamp prefix and
 * hash names longer than 40 characters. Every exception is printed and swallowed, so callers get
 * no sign of failure.
 */
package com.telrira.aiwirte.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.MediaScanLogListener;
import unnamed.MiscCompat;

public class SaveUtils {

    public static void saveVideoToAlbum(final FragmentActivity fragmentActivity, final String videoFilePath) {
        Log.d("SaveUtils", "saveVideoToAlbum() videoFile = [" + videoFilePath + "]");
        // The pre-Q branch writes to a real file path instead of going through MediaStore, and
        // creates DCIM first if it is missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (!dcimDir.exists()) {
                dcimDir.mkdirs();
            }
            File videoFile = new File(videoFilePath);
            // The 17-digit timestamp plus "_" takes 18 characters, so any source name longer than
            // 22 characters pushes the result past 40 and into the hashing below.
            String videoFileName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "_" + videoFile.getName();
            if (videoFileName.length() > 40) {
                int dotIndex = videoFileName.lastIndexOf('.');
                String extension = "";
                if (dotIndex > 0) {
                    extension = videoFileName.substring(dotIndex + 1);
                }
                // A long name becomes its 32-character MD5 hex plus the text after the last dot: a
                // name ending in ".mp4" gives 32 hex digits + ".mp4", and a name with no dot ends
                // in a bare ".".
                videoFileName = MD5.toMd5Hex(videoFileName) + "." + extension;
            }
            ContentValues videoContentValues = new ContentValues();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                videoContentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + fragmentActivity.getPackageName());
            }
            // The copy sits directly in DCIM, not in the per-package subfolder that the Q branch
            // uses.
            File file = new File(dcimDir, videoFileName);
            FileInputStream fileInputStream = null;
            BufferedOutputStream bufferedOutputStream = null;

            try {
                fileInputStream = new FileInputStream(videoFile);
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                byte[] buf = new byte[8192];
                int len;
                // read returns -1 at end of file and never 0 for this nonempty buffer, so "> 0"
                // stops exactly when the source runs out.
                while ((len = fileInputStream.read(buf)) > 0) {
                    bufferedOutputStream.write(buf, 0, len);
                }
                // 将刚保存的视频通知到系统相册
                MediaScannerConnection.scanFile(fragmentActivity, new String[]{file.getAbsolutePath()},
                        new String[]{"video/*"}, new MediaScanLogListener(0));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success or failure and closes only the streams that were actually
                // opened.
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    if (bufferedOutputStream != null) {
                        bufferedOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {       //Android Q or more version

            try {
                ContentResolver contentResolver = fragmentActivity.getContentResolver();
                File videoFile = new File(videoFilePath);
                // One current-time value is stored as the row's taken, modified and added dates.
                ContentValues videoContentValues = buildVideoContentValues(fragmentActivity, videoFile, System.currentTimeMillis());
                // insert returns the content Uri of the new row, and the bytes and the later
                // update both target that Uri.
                Uri insertUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoContentValues);

                // The bytes are written only when the app's targetSdkVersion is also Q or higher;
                // on this branch SDK_INT is already Q or above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && fragmentActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                    OutputStream outputStream = contentResolver.openOutputStream(insertUri);
                    MiscCompat.copyPathTo(videoFile.toPath(), outputStream);
                    outputStream.close();
                }
                // Cleared so that the update below changes only IS_PENDING and leaves the name,
                // dates and size as inserted.
                videoContentValues.clear();
                // 通过重新设置is_pending为0我们宣告我们写入完成，并且Android中的其他应用程序可以查看和使用我们的视频。此步骤仅适用于Android Q或更高版本。
                videoContentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                fragmentActivity.getContentResolver().update(insertUri, videoContentValues, null, null);
                // The scan request carries the content Uri of the new row rather than a file path.
                fragmentActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the MediaStore row for videoFile. It uses the same naming rule as saveVideoToAlbum,
     * a MIME type fixed to video/mp4 whatever the extension, and the folder DCIM/<package name> on
     * Q and above.
     */
    public static ContentValues buildVideoContentValues(FragmentActivity fragmentActivity, File videoFile, long timestamp) {
        // The name prefix comes from the clock at this moment, not from the timestamp parameter
        // used for the dates below.
        String videoFileName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "_" + videoFile.getName();
        if (videoFileName.length() > 40) {
            int dotIndex = videoFileName.lastIndexOf('.');
            String extension = "";
            if (dotIndex > 0) {
                extension = videoFileName.substring(dotIndex + 1);
            }
            videoFileName = MD5.toMd5Hex(videoFileName) + "." + extension;
        }
        ContentValues videoContentValues = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            videoContentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + fragmentActivity.getPackageName());
        }
        videoContentValues.put(MediaStore.Video.Media.TITLE, videoFileName);
        videoContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, videoFileName);
        videoContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        videoContentValues.put(MediaStore.Video.Media.DATE_TAKEN, timestamp);
        videoContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, timestamp);
        videoContentValues.put(MediaStore.Video.Media.DATE_ADDED, timestamp);
        // SIZE is the source file's length in bytes; File.length gives 0 when the file is missing.
        videoContentValues.put(MediaStore.Video.Media.SIZE, videoFile.length());
        return videoContentValues;
    }

}
