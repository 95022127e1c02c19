/*
 * Shows a two-column grid of six tool entries and opens the matching activity when one is tapped.
 * onViewCreated builds the entry list, passes it to MaterialItemAdapter together with a
 * position-based click listener, then attaches the layout manager, decoration and adapter. The
 * click switch relies on list order, so adding or reordering entries means updating the cases to
 * match.
 */
package com.telrira.aiwirte.ui.material;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.base.BaseHttpFragment;
import com.telrira.aiwirte.ui.material.act.MD5Activity;
import com.telrira.aiwirte.ui.material.act.Pic2PicActivity;
import com.telrira.aiwirte.ui.material.act.Txt2PicActivity;
import com.telrira.aiwirte.ui.material.act.UrlParseTexActivity;
import com.telrira.aiwirte.ui.material.act.VideoParseActivity;
import com.telrira.aiwirte.ui.material.act.XinLingJiTangActivity;
import com.telrira.aiwirte.ui.material.adapter.MaterialItemAdapter;
import com.telrira.aiwirte.utils.LogUtils;
import com.telrira.aiwirte.view.MyPaddingDecoration;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.util.ArrayList;

public class MaterialFrag extends BaseHttpFragment {
    public RecyclerView recyclerView;
    /**
     * Raw list whose elements are Pair(icon resource id, Pair(title, subtitle)); the adapter reads
     * them through its own items field.
     */
    public ArrayList items;
    public MaterialItemAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_source, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        LogUtils.logError("MaterialFrag onResume");
    }

    @Override
    public final void onViewCreated(View v, Bundle state) {
        super.onViewCreated(v, state);
        // Pads the top by the status bar height so the content starts below the status bar.
        v.findViewById(R.id.source_main).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        recyclerView = v.findViewById(R.id.rv_source);
        // The list is fixed after setup, so item changes never need to resize the RecyclerView.
        recyclerView.setHasFixedSize(true);

        // Each entry's index is its case number in onItemClick; for example, index 3 opens
        // MD5Activity.
        items = new ArrayList();
        items.add(new Pair(R.mipmap.bg_vincent, new Pair<>("AI文生图", "根据描述生成图片素材")));
        items.add(new Pair(R.mipmap.bg_tusentu, new Pair<>("AI图生图", "上传图片生成图片素材")));
        items.add(new Pair(R.mipmap.bg_tiqu, new Pair<>("视频提取", "根据视频链接一键提取")));
        items.add(new Pair(R.mipmap.bg_md5, new Pair<>("视频MD5修改", "短视频上热门必备")));
        items.add(new Pair(R.mipmap.bg_watq, new Pair<>("文案提取", "链接转文字")));
        items.add(new Pair(R.mipmap.bg_wasc, new Pair<>("文案素材", "海量文案素材内容")));

        adapter = new MaterialItemAdapter();
        // Plain field assignment, so the adapter and this fragment hold the same list object.
        adapter.items = items;
        adapter.listener = new MaterialItemAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions 0 to 5 each open one activity; any other position falls to default and
                // does nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), Txt2PicActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), Pic2PicActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), VideoParseActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), MD5Activity.class));
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), UrlParseTexActivity.class));
                        break;
                    case 5:
                        // Only this entry checks NetworkUtils.isConnected() first. If that returns
                        // false, a toast is shown and no activity opens.
                        if (NetworkUtils.isConnected()) {
                            startActivity(new Intent(getActivity(), XinLingJiTangActivity.class));
                        } else {
                            UtilsKt.showToast(R.string.network_is_not_available);
                        }

                        break;
                    default:
                        break;
                }

            }
        };
        // With two spans, the six entries fill three rows of two.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new MyPaddingDecoration(context));
        recyclerView.setAdapter(adapter);


    }
}
