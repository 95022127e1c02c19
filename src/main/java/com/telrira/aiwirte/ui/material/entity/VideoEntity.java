/*
 * Serializable holder for one video's metadata: duration, file path, an in-memory thumbnail Bitmap
 * and its path, a file id and a title.
 */
package com.telrira.aiwirte.ui.material.entity;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.Serializable;

public class VideoEntity implements Serializable {
    public long duration;// 视频时长
    public String path;// 文件路径
    public Bitmap thumbnail;// 缩略图
    public String thumbPath;// 缩略图路径
    public long fileId;// 文件ID
    public String title;// 标题
    private Uri thumbnailUri;// 缩略图Uri

}
