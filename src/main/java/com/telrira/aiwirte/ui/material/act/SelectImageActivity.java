/*
 * Lets the user pick an image from the device's shared media store and hands its file path back to
 * the calling screen. onCreate wires up the back controls and a three-column grid whose String
 * items are drawn by ImageViewBinder. onResume then queries the store on a background thread and
 * posts the paths it found to the UI thread, which refills imagePaths and shows either the grid or
 * the empty view. Tapping an image ends the activity with RESULT_OK and the path under the extra
 * "result_data".
 */
package com.telrira.aiwirte.ui.material.act;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.view.RecyclerViewNoBugGridLayoutManager;
import com.telrira.aiwirte.view.multitype.MultiTypeAdapter;

import java.util.ArrayList;

public class SelectImageActivity extends BaseHttpFragmentActivity implements View.OnClickListener {

    public MultiTypeAdapter adapter;
    public LinearLayout backLayout;
    public View emptyView;//暂无数据
    public ImageView leftImage;
    public RecyclerView recyclerView;//列表
    /**
     * Set before the query thread starts and cleared only on the UI thread once the results are
     * applied, so a resume that happens while a query is still running does not start a second
     * one.
     */
    public boolean loading = false;//防止多次加载
    /**
     * Only changed on the UI thread, where each reload clears it and refills it with the newest
     * query results.
     */
    public final ArrayList imagePaths = new ArrayList();
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the back arrow and the back row close the screen without calling setResult, so the
        // caller gets the default canceled result.
        if (id == R.id.iv_left || id == R.id.ll_back) {
            finish();
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.activityManager.addActivity(this);
        setContentView(R.layout.activity_native_image);
        this.backLayout = findViewById(R.id.ll_back);
        this.leftImage = findViewById(R.id.iv_left);
        ((TextView) findViewById(R.id.tv_base_title)).setText(getString(R.string.select_image));
        this.backLayout.setOnClickListener(this);
        this.leftImage.setOnClickListener(this);
        this.emptyView = findViewById(R.id.layout_nodate);
        this.recyclerView = findViewById(R.id.recycler_view);//初始化控件
        this.recyclerView.setHasFixedSize(true);//设置recyclerview组件大小是固定不变的，提高RecyclerView的性能
        this.adapter = new MultiTypeAdapter();

        ImageViewBinder imageViewBinder = new ImageViewBinder();
        // Finishing right after setResult is what delivers the tapped path to the caller under
        // "result_data" with RESULT_OK.
        imageViewBinder.listener = new ImageViewBinder.onItemClickListener() {//item点击回调
            @Override
            public void onItemClick(String path) {
                Intent intent = new Intent();//返回图片地址
                intent.putExtra("result_data", path);
                setResult(Activity.RESULT_OK, intent);
                finish();//结束当前activity生命周期以返回到原activity
            }
        };

        // Registered for String because the list items are the raw file paths, not wrapper
        // objects.
        this.adapter.register(String.class, imageViewBinder);
        int size = 3;//网格布局显示一行几列
        RecyclerViewNoBugGridLayoutManager recyclerViewNoBugGridLayoutManager = new RecyclerViewNoBugGridLayoutManager(size);
        this.recyclerView.setLayoutManager(recyclerViewNoBugGridLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, so the list is queried again each time
        // unless a query is already in flight.
        if (loading) {
            return;
        }
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList paths = new ArrayList();
                String.valueOf(1);
                String[] columns = {"_id", "_display_name", "_data"};
                // Rows with a zero size are excluded, and DATE_MODIFIED DESC puts the most
                // recently changed images first.
                String selection = "_size>0";
                String order = MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC";
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, null, order);
                // A null cursor leaves paths empty, so the UI step below still runs and shows the
                // empty view.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                        String display_name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                        String data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        paths.add(data);
                    }
                    cursor.close();
                }
                // Views and the shared list are only touched on the UI thread; the worker builds
                // its own local list first.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        imagePaths.clear();
                        imagePaths.addAll(paths);
                        adapter.setItems(imagePaths);
                        adapter.notifyDataSetChanged();
                        if (imagePaths.size() > 0) {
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
