/*
 * Base for list adapters that keep their rows in one list and are shown inside LRecyclerView.
 * Subclasses read mList when binding and mOnItemClickListener when an item is clicked. The attach
 * and detach callbacks track the current RecyclerView, and getLRecyclerViewAdapter hands out one
 * wrapper that is reused for every setAdapter call.
 */
package com.solvivia.app.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solvivia.app.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RefreshViewNew 使用的适配器基类。getRecyclerView() 在挂到列表上之前为 null，
 * RefreshViewNew 据此判断是否还要 setAdapter。
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Never null: created in the constructor and only cleared or filled afterwards.
     */
    protected List<T> mList;
    protected OnItemClickListener<T> mOnItemClickListener;
    private RecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    public RefreshAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Reset so getRecyclerView returns null again and the owner knows to set the adapter once
        // more.
        mRecyclerView = null;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 包装本适配器，交给 LRecyclerView.setAdapter；只创建一次
     */
    public LRecyclerViewAdapter getLRecyclerViewAdapter() {
        if (mLRecyclerViewAdapter == null) {
            // Cached, so every caller gets the same wrapper around this adapter.
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(this);
        }
        return mLRecyclerViewAdapter;
    }

    /**
     * 只换数据不刷新，用在挂到列表之前
     */
    public void setList(List<T> list) {
        mList.clear();
        // A null list throws from ArrayList.addAll.
        mList.addAll(list);
    }

    public void refreshData(List<T> list) {
        mList.clear();
        // Copies the entries, so later changes to the caller's list do not reach the adapter.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; edits made through it are not followed by notifyDataSetChanged.
     */
    public List<T> getList() {
        return mList;
    }

    public void addList(List<T> list) {
        // Appends the next batch; for example, 20 rows plus 10 more gives 30.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
