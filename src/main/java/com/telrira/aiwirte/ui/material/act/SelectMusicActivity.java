/*
 * Lets the user pick an MP3 from the device's shared audio store, preview it, and return its file
 * path to the caller. onCreate creates one MediaPlayer inside an Mp3Player holder. It then queries
 * the store on the UI thread, turns each row into an AudioEntity with a formatted minutes:seconds
 * length, and keeps only MP3 files with nonzero duration and modification time. The row binder's
 * callbacks drive the shared player: starting a preview resets it to the new file, stopping pauses
 * it, and completion, onPause and onPlayStarted clear playing flags so rows stop showing as
 * playing. onDestroy releases the player.
 */
package com.telrira.aiwirte.ui.material.act;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.MyApp;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragmentActivity;
import com.telrira.aiwirte.ui.material.entity.AudioEntity;
import com.telrira.aiwirte.view.RecyclerViewNoBugGridLayoutManager;
import com.telrira.aiwirte.view.multitype.MultiTypeAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

public class SelectMusicActivity extends BaseHttpFragmentActivity implements View.OnClickListener {

    /**
     * The entry named by the most recent onPlayStarted or onPlayStopped callback; it stays null
     * until one of them fires, and completion and onPause match rows against its file path.
     */
    public AudioEntity selected = null;
    /**
     * AudioEntity rows in query order, newest modified first; filled once in onCreate and handed
     * to the adapter.
     */
    public final ArrayList audioList = new ArrayList();
    public MultiTypeAdapter adapter;

    public LinearLayout backLayout;
    public ImageView leftImage;
    public Mp3Player player;
    public View emptyView;
    public RecyclerView recyclerView;

    /**
     * Reuses the single player for each preview: reset returns it to the idle state so a new data
     * source can be set, and prepareAsync prepares in the background so the UI thread is not
     * blocked. Does nothing if player is null; any failure, such as an unreadable path, is logged
     * and swallowed.
     */
    public final void startPlay(String musicUrl) {
        if (player != null) {
            Log.e("xxx", "startPlay.musicUrl==>" + musicUrl);
            try {
                player.mediaPlayer.reset();
                player.mediaPlayer.setDataSource(musicUrl);
                player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.mediaPlayer.prepareAsync();
                player.mediaPlayer.setOnPreparedListener(new PlayerPreparedListener());
                player.mediaPlayer.setLooping(false);
            } catch (Exception e) {
                Log.e("xxx", "e.getLocalizedMessage()==>" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both back controls close the screen without a result, so the caller gets the default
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
        this.player = new Mp3Player();
        try {
            // Creates the MediaPlayer only if the holder has none yet; onDestroy later releases it
            // and sets the field back to null.
            if (player.mediaPlayer == null) {
                player.mediaPlayer = new MediaPlayer();
                player.mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(player));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.callBackListener = new Mp3Player.Mp3PlayerCallBackListener() {
            @Override
            public final void onComplete() {//播放完毕回调
                try {
                    Iterator it = audioList.iterator();//把当前播放的音频的播放图标响应取消
                    while (it.hasNext()) {
                        Object next = it.next();
                        boolean isAudio = next instanceof AudioEntity;
                        if (isAudio) {
                            AudioEntity audioEntity = (AudioEntity) next;
                            if (isAudio) {
                                if (audioEntity.getFilePath().equals(selected.getFilePath())) {
                                    audioEntity.setPlaying(false);
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


        this.backLayout = findViewById(R.id.ll_back);
        this.leftImage = findViewById(R.id.iv_left);
        ((TextView) findViewById(R.id.tv_base_title)).setText(getString(R.string.select_audio));
        this.backLayout.setOnClickListener(this);
        this.leftImage.setOnClickListener(this);
        this.emptyView = findViewById(R.id.layout_nodate);
        this.recyclerView = findViewById(R.id.recycler_view);//初始化控件
        this.recyclerView.setHasFixedSize(true);//设置recyclerview组件大小是固定不变的，提高RecyclerView的性能
        this.adapter = new MultiTypeAdapter();

        AudioEntityViewBinder audioEntityViewBinder = new AudioEntityViewBinder();
        audioEntityViewBinder.listener = new AudioEntityViewBinder.onItemClickListener() {
            @Override
            public final void onItemClick(AudioEntity audioEntity) {//item点击回调
                String filePath = audioEntity.getFilePath();
                Intent intent = new Intent();//返回音频地址
                intent.putExtra("result_data", filePath);
                setResult(Activity.RESULT_OK, intent);
                finish();//结束当前activity生命周期以返回到原activity
            }

            @Override
            public final void onPlayStarted(AudioEntity audioEntity) {//音频开始播放
                if (audioEntity != null) {
                    Iterator it = audioList.iterator();//遍历音频列表
                    while (it.hasNext()) {
                        Object next = it.next();
                        boolean isAudio = next instanceof AudioEntity;
                        if (isAudio) {
                            selected = audioEntity;
                            AudioEntity other = (AudioEntity) next;
                            if (isAudio) {
                                if (other.getFilePath().equals(selected.getFilePath())) {
                                } else {
                                    other.setPlaying(false);
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    try {
                        // startPlay resets the player, so any earlier preview stops when this one
                        // begins.
                        startPlay(audioEntity.getFilePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public final void onPlayStopped(AudioEntity audioEntity) {//音频停止播放
                // Only pauses, so the player keeps its data source; a later start still goes
                // through startPlay and reset, reloading the file rather than resuming it.
                if (audioEntity != null) {
                    selected = audioEntity;
                    adapter.notifyDataSetChanged();

                    try {//暂停播放
                        if (player != null) {
                            try {
                                if (player.mediaPlayer != null) {
                                    player.mediaPlayer.pause();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Rows are AudioEntity objects, so the binder is registered for that class.
        this.adapter.register(AudioEntity.class, audioEntityViewBinder);
        int size = 1;//网格布局显示一行几列
        RecyclerViewNoBugGridLayoutManager recyclerViewNoBugGridLayoutManager = new RecyclerViewNoBugGridLayoutManager(size);
        // With a single column every row spans the full width, so the lookup returns 1 for each
        // position.
        recyclerViewNoBugGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                audioList.get(position);
                return size;
            }
        });

        this.recyclerView.setLayoutManager(recyclerViewNoBugGridLayoutManager);
        this.recyclerView.setAdapter(this.adapter);

        //获取手机本册音频文件信息
        String sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " DESC";
        // Runs on the UI thread during onCreate with a null projection, so every column comes
        // back; the loop reads the columns it needs by name.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrder);
        ArrayList extensions = new ArrayList();
        extensions.clear();
        // Only "MP3" is listed; the extension is upper-cased before the check, so ".mp3" and
        // ".MP3" both match.
        extensions.add("MP3");
        // Loops by count and advances once per pass, so each of the getCount rows is read once.
        for (int i = 0; cursor != null && i < cursor.getCount(); i++) {
            cursor.moveToNext();
            long fileId = cursor.getLong(cursor.getColumnIndex("_id"));
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            String artist = cursor.getString(cursor.getColumnIndex("artist"));
            cursor.getString(cursor.getColumnIndex("title"));
            long duration = cursor.getLong(cursor.getColumnIndex("duration"));
            long fileSize = cursor.getLong(cursor.getColumnIndex("_size"));
            File file = new File(path);
            String name = file.getName();
            // The extension is the text after the last dot, for example "/music/a.b.mp3" gives
            // "mp3"; a path with no dot yields the whole path, which then fails the MP3 check.
            String[] parts = path.split("\\.");
            String extension = parts[parts.length - 1].toLowerCase();
            // File.lastModified returns 0 when the file is missing or cannot be read, and a zero
            // here keeps the row out of the list below.
            long lastModified = file.lastModified();
            Log.e("xxx", "fileLastTime==>" + lastModified);

            AudioEntity audioEntity = new AudioEntity();//获取到的手机本册音频文件信息 赋值给音频对象
            audioEntity.setFileLastTime(lastModified);
            audioEntity.setFileId(fileId);
            if (artist == null) {
                audioEntity.setArtist("");
            } else {
                try {
                    artist = new String(artist.getBytes("UTF-8"), "UTF-8");//编码
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                audioEntity.setArtist(artist);
            }
            try {
                name = new String(name.getBytes("UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            audioEntity.setTitle(name);
            // The length is built as minutes:seconds. Minutes are padded to two digits. The
            // millisecond remainder is left-padded to five digits so its first two digits are the
            // seconds. Example: 185432 ms gives minutes 3, shown as "03", and remainder 5432,
            // padded to "05432" and cut to "05", so the length is "03:05". A remainder of 0
            // becomes "00000" and then "00".
            String minutes = duration / 60000 + "";
            String remainder = (duration % 60000) + "";
            if (minutes.length() < 2) {
                minutes = "0" + (duration / 60000);
            }
            if (remainder.length() == 4) {
                remainder = "0" + (duration % 60000);
            } else if (remainder.length() == 3) {
                remainder = "00" + (duration % 60000);
            } else if (remainder.length() == 2) {
                remainder = "000" + (duration % 60000);
            } else if (remainder.length() == 1) {
                remainder = "0000" + (duration % 60000);
            }
            audioEntity.setFileLength(minutes + ":" + remainder.trim().substring(0, 2));
            audioEntity.setFileSize(String.valueOf(fileSize));
            audioEntity.setType(extension);
            audioEntity.setFilePath(path);
            Log.e("xxx", "url===>" + path);
            // A row is listed only if it is an MP3, the store reports a nonzero duration, and the
            // file on disk has a nonzero modification time.
            if (extensions.contains(extension.toUpperCase()) && duration != 0 && lastModified != 0) {//只显示MP3格式的音频
                audioList.add(audioEntity);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        this.adapter.setItems(this.audioList);
        this.adapter.notifyDataSetChanged();
        // Shows the list or the empty view depending on whether any MP3 passed the filter.
        if (this.audioList.size() > 0) {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        } else {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (player != null) {
            try {
                if (player.mediaPlayer != null) {
                    // stop throws while the player is idle (nothing previewed); release still runs.
                    try {
                        player.mediaPlayer.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    player.mediaPlayer.release();
                    player.mediaPlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            if (player != null) {
                try {
                    if (player.mediaPlayer != null) {
                        player.mediaPlayer.pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Iterator it = audioList.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (next instanceof AudioEntity) {
                    AudioEntity audioEntity = (AudioEntity) next;
                    if (audioEntity.getFilePath().equals(selected.getFilePath())) {
                        audioEntity.setPlaying(false);
                    }
                }
            }
            this.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
