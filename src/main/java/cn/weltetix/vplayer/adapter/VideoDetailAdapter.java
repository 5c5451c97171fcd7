package cn.weltetix.vplayer.adapter;

import android.support.v4.app.FragmentManager;

/**
 * The video detail pager: the same adapter as NewsPagerAdapter under the name its callers use.
 */
public class VideoDetailAdapter extends NewsPagerAdapter {
    public VideoDetailAdapter(FragmentManager fm) {
        super(fm);
    }
}
