/*
 * Implements the list-adapter view holder pattern. A row view is inflated once and the holder
 * stores itself in the view's tag, so later calls with that recycled view get the same holder
 * back. getView caches findViewById results by id.
 */
package com.pelritec.sdk.model;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PelriTecBaseViewHolder {


    private SparseArray<View> views;
    private View convertView;

    private PelriTecBaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        convertView.setTag(this);
    }

    /**
     * A non-null convertView must have been created by this class, because its tag is cast back.
     * layoutId is then ignored, so all rows passed here should share one layout.
     */
    public static PelriTecBaseViewHolder get(Context context, View convertView,
                                           ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new PelriTecBaseViewHolder(context, parent, layoutId);
        }
        return (PelriTecBaseViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // When the id is not found, null is stored, which reads back as absent, so the lookup
            // is repeated on the next call.
            views.put(viewId, view);
        }
        return view;
    }

}
