/*
 * Shows RecordVideoBean rows. Each Vh looks up its thumbnail and text views and installs one click
 * listener when it is created. setData then refreshes the tag and the position that the listener
 * reads on every bind, so a recycled holder reports the row it is showing now.
 */
package com.solvivia.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.bean.RecordVideoBean;
import com.solvivia.app.custom.RefreshAdapter;
import com.solvivia.app.glide.ImgLoader;

/**
 * 观看记录列表适配器，点击条目回调 mOnItemClickListener
 */
public class WatchRecordAdapter extends RefreshAdapter<RecordVideoBean> {

    public WatchRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_watch_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((WatchRecordAdapter.Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView ivThumb;
        TextView txtTitle;
        TextView txtAuthor;
        TextView txtTime;
        /**
         * Updated on each bind, so a click reports the current row, not the position the holder
         * was created for.
         */
        int mPosition;

        public Vh(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtAuthor = itemView.findViewById(R.id.txt_author);
            txtTime = itemView.findViewById(R.id.txt_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called directly, so one must be set through
                    // setOnItemClickListener before any item is clicked.
                    mOnItemClickListener.onItemClick((RecordVideoBean) v.getTag(), mPosition);
                }
            });
        }

        void setData(RecordVideoBean bean, int position) {
            itemView.setTag(bean);
            mPosition = position;
            // Loads the thumbnail from thumb_s through ImgLoader.
            ImgLoader.display(bean.getThumb_s(), ivThumb);
            txtTitle.setText(bean.getTitle());
            txtAuthor.setText(bean.getUser_nicename());
            txtTime.setText(bean.getAddtime());
        }
    }
}
