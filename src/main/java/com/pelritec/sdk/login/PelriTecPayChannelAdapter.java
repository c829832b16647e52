/*
 * Lists payment channels in a RecyclerView, folded to the first three until expandAll is called,
 * and reports the tapped channel to one optional listener. When attached to its RecyclerView, it
 * also reads a localized activity description, which the page can fetch through getPayDescription.
 */
package com.pelritec.sdk.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.sdk.model.PelriTecPayChannel;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;

import java.util.ArrayList;

/**
 * 支付渠道列表：默认只显示前几个渠道，点击"更多"后 expandAll 展开全部
 */
public class PelriTecPayChannelAdapter extends RecyclerView.Adapter<PelriTecPayChannelAdapter.ChannelHolder> {

    /**
     * 选择支付渠道
     */
    public interface OnChannelSelectListener {
        void onChannelSelect(PelriTecPayChannel channel);
    }

    /**
     * For example, with 5 channels, 3 rows show while folded and hasMoreChannels is true; with 2
     * channels, both show and it is false.
     */
    private static final int FOLD_COUNT = 3; // 折叠时显示的渠道数

    private final ArrayList<PelriTecPayChannel> channels; // 与页面共用同一个列表

    /**
     * Only ever switched on; nothing in this class folds the list again.
     */
    private boolean expanded = false;

    private OnChannelSelectListener listener;

    /**
     * Stays empty until the adapter is attached to a RecyclerView.
     */
    private String activityDescription = ""; // 活动说明(字符串 cx_pay_activity_description)

    public PelriTecPayChannelAdapter(ArrayList<PelriTecPayChannel> channels) {
        this.channels = channels;
    }

    public void setOnChannelSelectListener(OnChannelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 展开全部渠道
     */
    public void expandAll() {
        expanded = true;
        // A full rebind is needed because getItemCount changes from at most three to the whole
        // list size.
        notifyDataSetChanged();
    }

    /**
     * 是否还有折叠起来的渠道
     */
    public boolean hasMoreChannels() {
        return !expanded && channels.size() > FOLD_COUNT;
    }

    /**
     * 支付说明，为空时不显示说明入口
     */
    public String getPayDescription() {
        return getActivityDescription();
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The string resource id is looked up by name in the host's resources, then resolved to
        // text.
        activityDescription = recyclerView.getContext().getString(
                PelriTecResourceUtil.getString(recyclerView.getContext(), "cx_pay_activity_description"));
    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                PelriTecResourceUtil.getLayout(parent.getContext(), "cx_item_pay_channel_view"), parent, false);
        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelHolder holder, int position) {
        final PelriTecPayChannel channel = channels.get(position);
        String name = channel.getAccount_name();
        // Falls back to the pay_channel code when account_name is null or empty.
        holder.nameText.setText(PelriTecUtils.isNullOrEmpty(name) ? channel.getPayChannel() : name);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChannelSelect(channel);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The folded count is min(size, 3), so every bound position stays inside the list.
        return expanded ? channels.size() : Math.min(channels.size(), FOLD_COUNT);
    }

    static final class ChannelHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        ChannelHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(PelriTecResourceUtil.getId(itemView.getContext(), "payChannelItemName"));
        }
    }
}
