/*
 * Binds VVT record rows from RefreshAdapter's mList, each showing name, date, a signed amount and
 * an optional extra amount. The amount and the extra amount are each hidden when empty and shown
 * otherwise. Visibility is set in both branches because reused holders keep the state of the
 * previous row.
 */
package com.solvivia.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.bean.VVTInfo;
import com.solvivia.app.custom.RefreshAdapter;

/**
 * VVT记录列表适配器
 */

public class VVTListAdapter extends RefreshAdapter<VVTInfo> {

    public VVTListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_vvt_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((VVTListAdapter.Vh) vh).setData(mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtMoney;
        TextView txtTime;
        TextView txtExtraMoney;
        TextView txtStatus;


        public Vh(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.title);
            txtMoney = itemView.findViewById(R.id.money);
            txtTime = itemView.findViewById(R.id.time);
            txtExtraMoney = itemView.findViewById(R.id.txt_extra_money);
            txtStatus = itemView.findViewById(R.id.txt_status);
        }

        void setData(VVTInfo bean) {
            // Stores the record on the row view as its tag.
            itemView.setTag(bean);
            txtTitle.setText(bean.getName());
            String money = bean.getAmount();
            String extraMoney = bean.getExtraMoney();
            // process picks the sign: 1 gives "+", 2 gives "-", and any other value gives no sign.
            // For example, an amount of "5.00" with process 2 is shown as "-5.00".
            int status = bean.getProcess();
            if (TextUtils.isEmpty(money)) {
                txtMoney.setVisibility(View.GONE);
            } else {
                txtMoney.setVisibility(View.VISIBLE);
                // 1 收入显示"+"，2 支出显示"-"
                String symbol = "";
                if (status == 1) {
                    symbol = "+";
                } else if (status == 2) {
                    symbol = "-";
                }
                // The sign is joined into the format pattern, and the amount text is passed as the
                // %s argument.
                txtMoney.setText(String.format(symbol + "%s", money));

            }
            if (TextUtils.isEmpty(extraMoney)) {
                txtExtraMoney.setVisibility(View.GONE);
            } else {
                txtExtraMoney.setVisibility(View.VISIBLE);
                // Shown without a sign, unlike the main amount.
                txtExtraMoney.setText(extraMoney);
            }
            txtTime.setText(bean.getDate());
        }
    }
}
