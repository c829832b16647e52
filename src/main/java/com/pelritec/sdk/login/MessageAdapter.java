/*
 * RecyclerView adapter that shows a list of PelriTecMessage items, one row each, using a layout
 * and view ids looked up by name through PelriTecResourceUtil. Each row shows the title, content,
 * a colored status label and the sent time. A tap forwards the row's message to an optional
 * OnMessageClickListener. The list is kept by reference, not copied, so the caller's changes show
 * once the matching notify call is made.
 */
package com.pelritec.sdk.login;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.sdk.model.PelriTecMessage;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MessageAdapter extends RecyclerView.Adapter {

    private final List<PelriTecMessage> messages;
    private OnMessageClickListener listener;
    /**
     * Taken from the first parent seen in onCreateViewHolder. MessageViewHolder resolves its view
     * ids with it, so holders must only be built after it is set.
     */
    private Context context;

    public MessageAdapter(List<PelriTecMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        int layoutID = PelriTecResourceUtil.getLayout(context, "cx_item_my_message_view");
        View view = LayoutInflater.from(context).inflate(layoutID, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Forwards to the typed overload below; the cast holds because onCreateViewHolder only
        // creates MessageViewHolder.
        onBindViewHolder((MessageViewHolder) holder, position);
    }

    public final void onBindViewHolder(@NonNull MessageViewHolder messageViewHolder, final int position) {
        final PelriTecMessage pelriTecMessage = messages.get(position);
        messageViewHolder.titleView.setText(pelriTecMessage.getTitle());
        messageViewHolder.contentView.setText(pelriTecMessage.getContent());
        // Status 1 shows as unread in orange; 2, 3 and 4 show as read, expired and deleted in
        // grey. Any other value leaves the label text and color as they were, which on a recycled
        // row is what that row last showed.
        switch (pelriTecMessage.getStatus()) {
            case 1: {
                messageViewHolder.stateView.setTextColor(Color.parseColor("#fe7f4c"));
                messageViewHolder.stateView.setText("未读");
                break;
            }
            case 2: {
                messageViewHolder.stateView.setTextColor(Color.parseColor("#9e9e9e"));
                messageViewHolder.stateView.setText("已读");
                break;
            }
            case 3: {
                messageViewHolder.stateView.setTextColor(Color.parseColor("#9e9e9e"));
                messageViewHolder.stateView.setText("已过期");
                break;
            }
            case 4: {
                messageViewHolder.stateView.setTextColor(Color.parseColor("#9e9e9e"));
                messageViewHolder.stateView.setText("已删除");
                break;
            }
            default: {
                break;
            }
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA);
        // sentTime is in seconds, and Date takes milliseconds, so a value of 1,000 becomes
        // 1,000,000.
        Date sentDate = new Date(pelriTecMessage.getSentTime() * 1000L);
        messageViewHolder.timeView.setText(dateFormat.format(sentDate));
        // A tap does nothing until a listener is set. Once one is, the row at the bound position
        // is redrawn and the listener receives the message bound here.
        messageViewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                notifyItemChanged(position);
                listener.onMessageClick(pelriTecMessage);
            }
        });
    }

    public final void setOnMessageClickListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    public interface OnMessageClickListener {
        void onMessageClick(PelriTecMessage message);
    }

    final class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView stateView;
        TextView timeView;

        private View view;

        MessageViewHolder(View view) {
            super(view);
            this.view = view;
            titleView = this.findView("myMessageItemTitle");
            contentView = this.findView("myMessageItemContent");
            stateView = this.findView("myMessageItemState");
            timeView = this.findView("myMessageItemTime");
        }

        /**
         * Resolves the id name with the adapter's context and looks it up inside this row's view;
         * the cast to V is unchecked.
         */
        private <V extends View> V findView(String id) {
            return view.findViewById(PelriTecResourceUtil.getId(context, id));
        }
    }
}
