/*
 * Lists TCVideoFileInfo entries as picture items. addAll appends to an internal list, and
 * onBindViewHolder loads each file path through ImgLoader into the image view and shows the file
 * name. getItemCount reports the size of that list.
 */
package com.solvivia.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.glide.ImgLoader;
import com.tencent.qcloud.ugckit.module.picker.data.TCVideoFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本机图片列表适配器
 */
public class PictureListAdapter extends RecyclerView.Adapter<PictureListAdapter.Vh> {

    private LayoutInflater mInflater;
    /**
     * Starts empty and is only appended to; nothing here clears or replaces it.
     */
    private List<TCVideoFileInfo> mList = new ArrayList<>();

    public PictureListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Appends rather than replaces, so passing the same entries twice shows them twice; a null
     * list throws from ArrayList.addAll.
     */
    public void addAll(ArrayList<TCVideoFileInfo> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        TCVideoFileInfo info = mList.get(position);
        // Wraps the path in a File, so the image is read from local storage.
        ImgLoader.display(new File(info.getFilePath()), vh.ivPicture);
        vh.txtName.setText(info.getFileName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView ivPicture;
        TextView txtName;

        public Vh(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.iv_picture);
            txtName = itemView.findViewById(R.id.txt_name);
        }
    }
}
