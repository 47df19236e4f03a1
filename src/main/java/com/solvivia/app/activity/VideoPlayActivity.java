/*
 * Launched through forwardSingleVideoPlay, which copies the address, title and author of a
 * VideoBean into Intent extras. main then reads those extras back under the same keys, fills the
 * two text views and starts a VideoView on the address.
 */
package com.solvivia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.solvivia.app.R;
import com.solvivia.app.bean.VideoBean;

/**
 * Plays one video from its address, with its title and author below.
 */
public class VideoPlayActivity extends AbsActivity {

    /**
     * These keys are shared by the sender and by main, so renaming one needs both sides changed.
     */
    private static final String INTENT_KEY_HREF = "href";
    private static final String INTENT_KEY_TITLE = "title";
    private static final String INTENT_KEY_AUTHOR = "author";

    /**
     * 播放单个视频
     */
    public static void forwardSingleVideoPlay(Context context, VideoBean videoBean) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(INTENT_KEY_HREF, videoBean.getHref());
        intent.putExtra(INTENT_KEY_TITLE, videoBean.getTitle());
        // The author comes from the nested userinfo, which must be non-null or this line throws
        // before the activity starts.
        intent.putExtra(INTENT_KEY_AUTHOR, videoBean.getUserinfo().getUser_nicename());
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void main() {
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.txt_video_title)).setText(intent.getStringExtra(INTENT_KEY_TITLE));
        ((TextView) findViewById(R.id.txt_video_author)).setText(intent.getStringExtra(INTENT_KEY_AUTHOR));
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(intent.getStringExtra(INTENT_KEY_HREF));
        videoView.start();
    }
}
