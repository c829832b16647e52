/*
 * Binds a list of PelriTecActivities to menu rows in a RecyclerView. onCreateViewHolder inflates a
 * layout found by resource name, and the view holder finds its title, icon and dot views by name
 * too. onBindViewHolder fills them, loading the icon through Glide either as a local drawable
 * resource or as a remote address, and forwards clicks to the listener set through
 * setClickListener. The context is captured from the first parent and reused for binding and for
 * the holder's lookups.
 */
package com.pelritec.sdk.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelritec.sdk.model.PelriTecActivities;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

import java.util.List;

/**
 * Menu的适配器
 */
public final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    /**
     * The list is held by reference and read directly for count and binding, so changes to it
     * appear only after the adapter is notified.
     */
    private final List<PelriTecActivities> items;
    private MenuItemClickListener clickListener;
    private Context context;

    public MenuAdapter(List<PelriTecActivities> items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured once; binding and the holder's id lookups depend on it, and
        // RecyclerView always creates a holder before binding one.
        if (null == context) {
            context = parent.getContext();
        }
        @LayoutRes int layoutRes = PelriTecResourceUtil.getLayout(context, "cx_item_user_center_menu_view");
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(MenuViewHolder holder, int position) {
        PelriTecActivities activities = items.get(position);
        holder.titleView.setText(activities.getTitle());

        // For default items, getIconUrl is a drawable resource name and the dot follows isShowDot;
        // for other items, the icon is loaded as a URL and the dot is hidden.
        if (activities.isDef()) {
            holder.dotView.setVisibility(activities.isShowDot() ? View.VISIBLE : View.GONE);
            @DrawableRes int iconRes = PelriTecResourceUtil.getDrawable(context, activities.getIconUrl());
            Glide.with(context).load(iconRes).into(holder.iconView);
        } else {
            holder.dotView.setVisibility(View.GONE);
            Glide.with(context).load(activities.getIconUrl()).into(holder.iconView);
        }
        // The listener is read when the click happens, so a listener set after binding still
        // applies; with no listener, clicks are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (null != clickListener) {
                clickListener.onItemClick(activities);
            }
        });
    }

    public final void setClickListener(MenuItemClickListener menuItemClickListener) {
        clickListener = menuItemClickListener;
    }

    /**
     * Menu的实体
     */
    final class MenuViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        TextView titleView;
        ImageView iconView;
        View dotView;

        MenuViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = findViewByResName("userCenterMenuItemInfo");
            iconView = findViewByResName("userCenterMenuItemImg");
            dotView = findViewByResName("userCenterMenuItemDot");
        }

        /**
         * Resolves view ids by name through the adapter's context, which this inner class reaches
         * through its enclosing adapter.
         */
        private <T extends View> T findViewByResName(String name) {
            int id = PelriTecResourceUtil.getId(context, name);
            return rootView.findViewById(id);
        }
    }

    /**
     * 菜单监听事件
     */
    public interface MenuItemClickListener {
        /**
         * 条目点击事件
         */
        void onItemClick(PelriTecActivities activities);
    }
}
