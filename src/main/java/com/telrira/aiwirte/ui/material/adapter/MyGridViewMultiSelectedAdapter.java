/*
 * Multi-choice GridView adapter in which each cell shows a StyleEntity's strName, filled with
 * white text when isCheck is true and outlined with black text otherwise. The adapter owns the
 * entities list. Callers add entities, flip isCheck and notify the adapter, because no click
 * handling happens here. Cells are recycled through a ViewHolder kept in the view tag.
 */
package com.telrira.aiwirte.ui.material.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.ui.material.entity.StyleEntity;

import java.util.ArrayList;

/**
 * GridView多选模式，用于显示可多选的网格列表项
 * <p>
 * 该适配器用于将数据填充到 GridView 中，并按每项的选中状态显示样式。
 */
public class MyGridViewMultiSelectedAdapter extends BaseAdapter {
    public final Context context; // 上下文对象

    /**
     * The reference is final, but callers mutate its contents. It must hold only StyleEntity
     * objects, because getView casts every element.
     */
    public final ArrayList entities = new ArrayList<>();

    public MyGridViewMultiSelectedAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return entities.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position boxed as Integer, not the entity.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * 获取每个位置上的视图
     *
     * @param position    列表项的位置
     * @param convertView 被重用的视图，用于提高性能
     * @param parent      父级视图容器
     * @return 需要显示给用户的视图
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            // 创建视图持有者对象
            holder = new ViewHolder();
            // 使用布局填充器加载列表项布局
            view = LayoutInflater.from(context).inflate(R.layout.layout_item_gridview, null);

            // 从布局中找到需要填充数据的子视图
            holder.textView = view.findViewById(R.id.tv_item);

            // 设置视图的 tag 为 ViewHolder 对象
            view.setTag(holder);
        } else {
            // 如果是复用视图，直接获取视图持有者对象
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // 设置文本视图的内容
        holder.textView.setText(((StyleEntity) entities.get(position)).strName);

        // Each bind resets both background and text color. A recycled cell from a checked entity
        // therefore reverts correctly when the new entity is unchecked.
        if (((StyleEntity) entities.get(position)).isCheck) {
            holder.textView.setBackgroundResource(R.drawable.bg_create_radio_fill);
            holder.textView.setTextColor(context.getColor(R.color.white));
        } else {
            holder.textView.setBackgroundResource(R.drawable.bg_create_radio);
            holder.textView.setTextColor(context.getColor(R.color.black));
        }

        // 返回当前列表项的视图
        return view;
    }

    /**
     * 优化用的ViewHolder
     */
    public class ViewHolder {

        public TextView textView; // 用于显示内容的文本视图
    }
}
