/*
 * Lists the pictures on the device. main sets up the list, starts a background HandlerThread and
 * calls loadPictureList. If read-storage permission is granted, the picture query runs on that
 * thread and its result is sent as a Message to mMainHandler, which adds it to the adapter on the
 * main thread. Without the permission, it only asks for it.
 */
package com.solvivia.app.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solvivia.app.R;
import com.solvivia.app.adapter.PictureListAdapter;
import com.solvivia.app.custom.ItemDecoration;
import com.tencent.qcloud.ugckit.module.picker.data.PickerManagerKit;
import com.tencent.qcloud.ugckit.module.picker.data.TCVideoFileInfo;

import java.util.ArrayList;

public class PictureListActivity extends AbsActivity {
    private static final String TAG = "PictureListActivity";
    private RecyclerView recyclerView;
    private PictureListAdapter pictureListAdapter;
    private HandlerThread mHandlerThread;
    /**
     * Created at field initialisation with no looper argument, so it binds to the thread that
     * constructs the activity, which is the main thread, and adapter updates happen there; msg.obj
     * must hold the picture list.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            fileInfoArrayList = (ArrayList<TCVideoFileInfo>) msg.obj;
            pictureListAdapter.addAll(fileInfoArrayList);
        }
    };
    /**
     * Runs posted work on mHandlerThread's looper, so the storage query stays off the main thread.
     */
    private Handler mHandler;
    private ArrayList<TCVideoFileInfo> fileInfoArrayList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void main() {
        setTitle(getString(R.string.title_picture));
        initRecordList();
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        // The thread must be started before this line because getLooper returns null for a thread
        // that has not started.
        mHandler = new Handler(mHandlerThread.getLooper());
        // Must come after mHandler is assigned, since loadPictureList posts to it.
        loadPictureList();
    }

    private void initRecordList() {
        recyclerView = findViewById(R.id.recycler_view_picture);
        pictureListAdapter = new PictureListAdapter(mContext);
        recyclerView.setAdapter(pictureListAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        //添加分隔线
        ItemDecoration itemDecoration=new ItemDecoration(mContext,0,2,30);
        //只设置间距，不绘制分隔线
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        recyclerView.addItemDecoration(itemDecoration);
    }

    private void loadPictureList() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the background thread and fills a local list; the field of the same
                    // name is written only on the main thread in handleMessage.
                    ArrayList<TCVideoFileInfo> fileInfoArrayList = PickerManagerKit.getInstance(PictureListActivity.this).getAllPictrue();
                    Message msg = new Message();
                    msg.obj = fileInfoArrayList;
                    mMainHandler.sendMessage(msg);
                }
            });
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                // Runtime permission requests exist only from API 23 on; request code 1 identifies
                // this request in the result callback.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }
}
