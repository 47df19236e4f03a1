/*
 * Feeds withdrawal options from a caller-supplied list into a list or grid widget. getView reuses
 * a recycled row when one is offered, then fills the amount, remark and checked state from the
 * item at that position. The list object is kept as given, so callers that change it must call
 * notifyDataSetChanged themselves.
 */
package com.solvivia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.bean.WithDrawConfigInfo;

import java.util.List;

/**
 * 提现选项，选中项（isChecked）以 activated 状态显示（GridView 布局时会重设 selected）
 */
public class WithDrawConfigAdapter extends BaseAdapter {

    private List<WithDrawConfigInfo> mList;
    private LayoutInflater mInflater;

    public WithDrawConfigAdapter(List<WithDrawConfigInfo> list, Context context) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_withdraw_config, parent, false);
        }
        WithDrawConfigInfo info = mList.get(position);
        TextView txtValue = convertView.findViewById(R.id.txt_value);
        TextView txtRemark = convertView.findViewById(R.id.txt_remark);
        // Appends the currency unit to the raw value; for example, value "10" shows as "10元".
        txtValue.setText(info.value + "元");
        txtRemark.setText(info.remark);
        // Hides the remark for null or empty text so it takes up no space.
        txtRemark.setVisibility(TextUtils.isEmpty(info.remark) ? View.GONE : View.VISIBLE);
        // Set on every bind, both true and false, because a recycled row may still carry the
        // previous item's state.
        convertView.setActivated(info.isChecked);
        return convertView;
    }
}
