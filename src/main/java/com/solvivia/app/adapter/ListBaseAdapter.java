/*
 * Base for adapters that use a single item layout. onCreateViewHolder inflates getLayoutId() into
 * a SuperViewHolder, and onBindViewHolder defers to onBindItemHolder. Holding the data and
 * reporting getItemCount are left to subclasses.
 */
package com.solvivia.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solvivia.app.utils.SuperViewHolder;

/**
 * 条目布局由 getLayoutId 给出，绑定交给 onBindItemHolder；数据由子类自己持有
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    protected Context mContext;

    public ListBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getLayoutId();

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so the parent's layout params apply to the
        // item.
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }
}
