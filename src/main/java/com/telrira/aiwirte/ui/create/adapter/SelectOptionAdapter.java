/*
 * Builds a form of option groups: each row shows a group title, its choices as a four-column radio
 * grid, and a text box for a custom value. Each row pairs a bean with its own select listener, so
 * a choice or typed text reaches only that group's callback. Every bind makes a fresh
 * RadioGroupAdapter with nothing checked and hooks its checks to a SelectOptionCheckListener that
 * holds the outer listener and the holder. Typed text is trimmed, counted against 20 and passed on
 * only while the custom choice is the one checked.
 */
package com.telrira.aiwirte.ui.create.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.R;
import com.telrira.aiwirte.bean.AiWriteFuncBean;
import com.telrira.aiwirte.view.SpaceItemDecoration;
import com.xzc.xyxtjlds.utils.UtilsKt;

import java.util.ArrayList;
import java.util.List;

import unnamed.XmlCharFilter;
import unnamed.SelectOptionCheckListener;

public class SelectOptionAdapter extends RecyclerView.Adapter<SelectOptionAdapter.ViewHolder> {


    /**
     * Each entry pairs a group bean with the listener that gets that group's chosen or typed
     * value; the list is kept, not copied.
     */
    public final List<Pair<AiWriteFuncBean.BiaoTiItemBean, onItemSelectListener>> items;

    public SelectOptionAdapter(ArrayList<Pair<AiWriteFuncBean.BiaoTiItemBean, onItemSelectListener>> items) {
        this.items = items;
    }

    public interface onItemSelectListener {
        void onItemSelected(String selectedItem);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.titleView = view.findViewById(R.id.title_option);
        holder.optionsView = view.findViewById(R.id.rv_option);
        holder.customLayout = view.findViewById(R.id.custom_option);
        holder.customEdit = view.findViewById(R.id.et_option);
        holder.countText = view.findViewById(R.id.text_option);
        // The decoration is added once per holder here and not in bind, where it would stack
        // another spacing on every rebind.
        holder.optionsView.addItemDecoration(new SpaceItemDecoration());
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Pair<AiWriteFuncBean.BiaoTiItemBean, onItemSelectListener> pair = items.get(position);
        AiWriteFuncBean.BiaoTiItemBean bean = pair.first;
        onItemSelectListener listener = pair.second;

        holder.titleView.setText(bean.getBiaoTiString());
        List<String> itemsArr = bean.getItemsArr();
        // A new inner adapter on each bind means a recycled row forgets the choice it showed
        // before and starts unchecked.
        RadioGroupAdapter adapter = new RadioGroupAdapter();
        // nothing is checked initially
        adapter.selectedPosition = -1;
        adapter.items = itemsArr;
        adapter.listener = new SelectOptionCheckListener(listener, holder);
        holder.optionsView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 4));
        holder.optionsView.setAdapter(adapter);

        String hintText = "请输入自定义" + bean.getBiaoTiString();
        holder.customEdit.setHint(hintText);
        holder.customEdit.setFilters(new InputFilter[]{new XmlCharFilter(18)});
        // The watcher of the row's earlier bind goes, so the text reaches only this group's listener.
        holder.customEdit.removeTextChangedListener(holder.watcher);
        holder.customEdit.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the trimmed text, so spaces at either end are not counted; typing
                // "  ab " shows 2/20.
                String text = s.toString().trim();
                holder.countText.setText(text.length() + "/20");
                // With 21 trimmed characters the count first shows 21/20. Then the first 20
                // characters are written back and the caret is moved to position 20. That setText
                // runs this watcher again, which then takes the else branch.
                if (text.length() > 20) {
                    UtilsKt.showToast(R.string.font_counts_over_20);
                    holder.customEdit.setText(text.substring(0, 20));
                    Selection.setSelection(holder.customEdit.getText(), 20);
                } else {
                    // forward the typed text only while the custom option is selected and its input is shown
                    if (adapter.selectedPosition >= 0 && "自定义".equals(adapter.items.get(adapter.selectedPosition)) && holder.customEdit.getVisibility() == View.VISIBLE) {
                        if (listener != null) {
                            if (TextUtils.isEmpty(text)) {
                                // Empty custom text sends the custom label itself, so the group
                                // still reports a value and not an empty string.
                                listener.onItemSelected("自定义");
                            } else {
                                listener.onItemSelected(text);
                            }
                        }
                    }
                }
            }

        });

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, countText;
        public RecyclerView optionsView;
        public RelativeLayout customLayout;
        public EditText customEdit;
        public TextWatcher watcher;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


}
