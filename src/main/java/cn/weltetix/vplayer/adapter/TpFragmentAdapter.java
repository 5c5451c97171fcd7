package cn.weltetix.vplayer.adapter;

import android.support.v4.app.FragmentManager;

/**
 * The forum page's tab pager: the same adapter as NewsPagerAdapter under the name its caller uses.
 */
public class TpFragmentAdapter extends NewsPagerAdapter {
    public TpFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
