/*
 * Caches findViewById results per view id, so rebinding the same row skips the view tree search.
 */
package com.solvivia.app.utils;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 通用 ViewHolder，按 id 查找条目里的控件并缓存
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        // A missing id is stored as null, which this check treats as uncached, so it is searched
        // again each time.
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }
}
