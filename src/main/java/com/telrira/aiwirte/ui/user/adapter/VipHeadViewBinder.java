/*
 * Fills the VIP page header row from the user's stored profile, not from the bound item. On each
 * bind the avatar URL, name, phone and user code are read from SPUtils preferences. A blank name
 * falls back to a generated label, and the phone goes into the hint line. Glide loads the avatar
 * into the circular image view. onCreateViewHolder caches the three views that the bind step
 * writes to.
 */
package com.telrira.aiwirte.ui.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.telrira.aiwirte.R;
import com.telrira.aiwirte.bean.VipHeadBean;
import com.telrira.aiwirte.utils.SPUtils;
import com.telrira.aiwirte.view.CircleImageView;
import com.telrira.aiwirte.view.multitype.ItemViewBinder;

public class VipHeadViewBinder extends ItemViewBinder<VipHeadBean, VipHeadViewBinder.ViewHolder> {

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VipHeadBean item) {
        Context context = holder.itemView.getContext();
        // Each read goes through the static preferences field after a getInstance() call whose
        // return value is discarded. A missing key gives an empty string.
        SPUtils.getInstance();
        String userUrl = SPUtils.preferences.getString("userUrl", "");
        SPUtils.getInstance();
        String userName = SPUtils.preferences.getString("userName", "");
        SPUtils.getInstance();
        String userPhone = SPUtils.preferences.getString("userPhone", "");
        SPUtils.getInstance();
        String userCode = SPUtils.preferences.getString("userCode", "");
        // A stored literal "null" counts as no name. The label then joins the app name, "100" and
        // the user code, so code 57 gives the app name followed by 10057.
        if (TextUtils.isEmpty(userName) || "null".equals(userName)) {
            holder.nickName.setText(context.getString(R.string.app_name) + "100" + userCode);
        } else {
            holder.nickName.setText(userName);
        }
        holder.vipHint.setText(userPhone);
        // The image request is wrapped so that an exception while building or starting it is only
        // printed, and the text fields set above stay bound.
        try {
            RequestOptions options = new RequestOptions()
                    .transform(new CenterCrop())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(userUrl)
                    .apply(options)
                    .into(holder.avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull RecyclerView parent) {
        View root = inflater.inflate(R.layout.layout_vip_pay_header, parent, false);
        ViewHolder holder = new ViewHolder(root);
        holder.avatar = root.findViewById(R.id.iv_avatar);
        holder.nickName = root.findViewById(R.id.tv_nick);
        holder.vipHint = root.findViewById(R.id.tv_vip_hint);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public CircleImageView avatar;
        public TextView nickName;
        public TextView vipHint;
    }
}
