/*
 * Shows saved accounts in a RecyclerView drop-down, one row per PelriTecBean with its info text,
 * and reports a tapped row to one optional listener. The row layout and its text view are found by
 * resource name at runtime through PelriTecResourceUtil.
 */
package com.pelritec.sdk.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.sdk.model.PelriTecBean;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

import java.util.List;

/**
 * The recorded accounts of {@link LoginRecorder} in the account drop-down.
 */
public final class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.AccountViewHolder> {

    /**
     * This is the caller's list itself, not a copy, so the caller must call a notify method after
     * changing it.
     */
    private final List<PelriTecBean> accounts;
    private OnItemClickListener onItemClickListener;

    public AccountListAdapter(List<PelriTecBean> accounts) {
        this.accounts = accounts;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(PelriTecResourceUtil.getLayout(parent.getContext(), "cx_item_account_list_view"), parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        final PelriTecBean account = accounts.get(position);
        holder.nameView.setText(account.getInfo());
        // The listener is read at click time, so one set after binding still receives taps; with
        // none set, the tap is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Passes the bean captured at bind time, not one looked up from the holder's
                // current position.
                onItemClickListener.onItemClick(account);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(PelriTecBean account);
    }

    static final class AccountViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        AccountViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(PelriTecResourceUtil.getId(itemView.getContext(), "accountListItemName"));
        }
    }
}
