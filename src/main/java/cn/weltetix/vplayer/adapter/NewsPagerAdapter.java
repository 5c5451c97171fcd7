/*
 * Feeds a supplied list of fragments to a ViewPager through FragmentPagerAdapter, one page per
 * entry in list order. getCount treats an unset list as zero pages, and getItem returns the
 * fragment at the page index.
 */
package cn.weltetix.vplayer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.List;

public class NewsPagerAdapter extends  FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> strings;
    public void setStrings(List<String> strings) {
        this.strings = strings;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }
    public NewsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments ==null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Logs each page index the pager asks to create.
        Log.e("fragment",""+position);
        return fragments.get(position);
    }
}
