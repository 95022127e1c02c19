/*
 * Draws a list of strings as radio buttons and checks the one at selectedPosition; with -1, none
 * is checked. Callers fill items, selectedPosition and listener through the public fields. Clicks
 * go to an AdapterItemClickListener built with this adapter, the row position and its text.
 */
package com.telrira.aiwirte.ui.create.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrira.aiwirte.R;

import java.util.List;

import unnamed.AdapterItemClickListener;

public class RadioGroupAdapter extends RecyclerView.Adapter<RadioGroupAdapter.ViewHolder> {

    public List<String> items;
    public int selectedPosition;
    public onRadioItemCheckListener listener;

    public interface onRadioItemCheckListener{
        void onItemCheck(String text);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.radioButton = view.findViewById(R.id.rb);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String text = items.get(position);
        holder.radioButton.setText(text);
        // This is set on every bind, true or false, because a recycled button would otherwise keep
        // its old checked state.
        holder.radioButton.setChecked(position == selectedPosition);
        // The position is captured at bind time, so it stays right only while the list is not
        // changed without a rebind.
        holder.itemView.setOnClickListener(new AdapterItemClickListener(this, position, text));
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
