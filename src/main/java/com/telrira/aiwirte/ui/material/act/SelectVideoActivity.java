/*
 * Lets the user pick an MP4 video from the device's shared media store and returns its file path
 * to the caller. onCreate sets up the back controls and a three-column grid of VideoEntity rows
 * drawn by VideoViewBinder. onResume queries the store on a background thread, keeps only paths
 * ending in mp4 with a duration over one second, and posts the list to the UI thread. The UI
 * thread then refills videoList and shows either the grid or the empty view. Tapping a video ends
 * the activity with RESULT_OK and the path under "result_data".
 */
package com.telrira.aiwirte.ui.material.act;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.ui.material.entity.VideoEntity;
import com.telrira.aiwirte.view.RecyclerViewNoBugGridLayoutManager;
import com.telrira.aiwirte.view.multitype.MultiTypeAdapter;

import java.util.ArrayList;

public class SelectVideoActivity extends BaseHttpFragmentActivity implements View.OnClickListener {

    public MultiTypeAdapter adapter;
    public LinearLayout backLayout;
    public View emptyView;//暂无数据
    public ImageView leftImage;
    public RecyclerView recyclerView;//列表
    /**
     * Set before the query thread starts and cleared on the UI thread after the results are
     * applied, so overlapping resumes share one query.
     */
    public boolean loading = false;//防止多次加载

    /**
     * Only changed on the UI thread; each reload clears it and adds the new results.
     */
    public final ArrayList videoList = new ArrayList();
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both back controls close the screen without setResult, so the caller gets the default
        // canceled result.
        if (id == R.id.iv_left || id == R.id.ll_back) {
            finish();
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.activityManager.addActivity(this);
        setContentView(R.layout.activity_native_video);
        this.backLayout = findViewById(R.id.ll_back);
        this.leftImage = findViewById(R.id.iv_left);
        ((TextView) findViewById(R.id.tv_base_title)).setText(getString(R.string.select_video));
        this.backLayout.setOnClickListener(this);
        this.leftImage.setOnClickListener(this);
        this.emptyView = findViewById(R.id.layout_nodate);
        this.recyclerView = findViewById(R.id.recycler_view);//初始化控件
        this.recyclerView.setHasFixedSize(true);
        this.adapter = new MultiTypeAdapter();

        VideoViewBinder videoViewBinder = new VideoViewBinder();
        // Finishing right after setResult delivers the tapped video's path to the caller under
        // "result_data" with RESULT_OK.
        videoViewBinder.clickListener = new VideoViewBinder.onItemClickListener() {//item点击回调
            @Override
            public final void onItemClick(VideoEntity videoEntity) {
                Intent intent = new Intent();
                intent.putExtra("result_data", videoEntity.path);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        };

        this.adapter.register(VideoEntity.class, videoViewBinder);
        int size = 3;//网格布局显示一行几列
        RecyclerViewNoBugGridLayoutManager recyclerViewNoBugGridLayoutManager = new RecyclerViewNoBugGridLayoutManager(size);
        this.recyclerView.setLayoutManager(recyclerViewNoBugGridLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume queries the store again unless a query from an earlier resume has not yet
        // posted its results.
        if (loading) {
            return;
        }
        loading = true;
        new Thread(new Runnable() {//创建子线程查询手机本册的视频文件
            @Override
            public void run() {
                ArrayList videos = new ArrayList();
                String.valueOf(3);
                String[] projection = {"_id", "title", "_data", "duration"};
                // Requests four columns, excludes zero-size rows, and orders by modification time
                // with the newest first.
                Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_size>0", null, MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        VideoEntity videoEntity = new VideoEntity();
                        videoEntity.fileId = cursor.getLong(cursor.getColumnIndex("_id"));
                        videoEntity.title = cursor.getString(cursor.getColumnIndex("title"));
                        videoEntity.path = cursor.getString(cursor.getColumnIndex("_data"));
                        videoEntity.duration = cursor.getLong(cursor.getColumnIndex("duration"));
                        String path = videoEntity.path;
                        // A null or empty path becomes "" so the endsWith check below rejects it
                        // instead of throwing.
                        if (TextUtils.isEmpty(path)) {
                            path = "";
                        }
                        // The check is on the lower-cased path's last three characters and the
                        // duration in milliseconds. Example: "/DCIM/a.MP4" at 4500 ms is kept,
                        // while the same file at 800 ms, or "/DCIM/a.mkv", is dropped.
                        if (path.toLowerCase().endsWith("mp4") && videoEntity.duration > 1000) {//只显示MP4格式并且时长大于1000毫秒的视频文件
                            videos.add(videoEntity);
                        }
                    }
                    cursor.close();
                }
                // UI fields are updated only on the UI thread, and loading is reset there so the
                // next resume can query again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        videoList.clear();
                        videoList.addAll(videos);
                        adapter.setItems(videoList);
                        adapter.notifyDataSetChanged();
                        if (videoList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();
    }
}
