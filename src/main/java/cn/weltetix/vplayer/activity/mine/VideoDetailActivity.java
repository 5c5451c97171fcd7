/*
 * Shows the video detail layout locked to portrait and logs the VideoInfo passed in the "video"
 * extra.
 */
package cn.weltetix.vplayer.activity.mine;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import butterknife.ButterKnife;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.VideoInfo;

public class VideoDetailActivity extends Activity {

    private static final String TAG = "VDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Callers must put a serializable VideoInfo under "video"; without it video is null and
        // the toString call on the next line throws.
        VideoInfo video = (VideoInfo) getIntent().getSerializableExtra("video");
        Log.d(TAG, video.toString());
        ButterKnife.bind(this);
    }

}
