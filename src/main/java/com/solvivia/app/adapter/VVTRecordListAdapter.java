/*
 * Shows VVTRecordListInfo rows from the RefreshAdapter list in item_record views. Each Vh finds
 * its four text views once, and onBindViewHolder passes the row at the bound position to setData.
 */
package com.solvivia.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.bean.VVTRecordListInfo;
import com.solvivia.app.custom.RefreshAdapter;

/**
 * VVT提币记录列表适配器
 */
public class VVTRecordListAdapter extends RefreshAdapter<VVTRecordListInfo> {

    public VVTRecordListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares item_record with CashListAdapter, so that layout must keep the title, amount,
        // time and status ids.
        return new Vh(mInflater.inflate(R.layout.item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((VVTRecordListAdapter.Vh) vh).setData(mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtAmount;
        TextView txtTime;
        TextView txtStatus;

        public Vh(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtAmount = itemView.findViewById(R.id.txt_amount);
            txtTime = itemView.findViewById(R.id.txt_time);
            txtStatus = itemView.findViewById(R.id.txt_status);
        }

        /**
         * Writes the four text fields as they are; a null field shows as empty text.
         */
        void setData(VVTRecordListInfo bean) {
            // Tags the item view with its row so code holding the view can read it back.
            itemView.setTag(bean);
            txtTitle.setText(bean.title);
            txtAmount.setText(bean.amount);
            txtTime.setText(bean.addtime);
            txtStatus.setText(bean.status);
        }
    }
}
