/*
 * Fills each row of the mine page's cache strip from one VideoCacheInfo in the list given to
 * setList. getView puts the row layout's name text and loads the video icon with Glide into the
 * row image. The list is shared by reference, so a caller that changes it must call
 * notifyDataSetChanged.
 */
package cn.weltetix.vplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.VideoCacheInfo;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The offline cache strip of the mine page: cover and name of each cached video. Shows nothing
 * until setList is called.
 */
public class CacheListAdapter extends BaseAdapter {
    private List<VideoCacheInfo> list;

    public void setList(List<VideoCacheInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes setList was called; getCount returns 0 while the list is null, so the framework
        // does not call this then.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row; otherwise the old row is overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_mine, parent, false);
        }
        VideoCacheInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.tex_mine_item_name)).setText(info.getVideoName());
        // dontAnimate avoids a fade on recycled rows, and the placeholder shows until the icon
        // arrives or if it fails to load.
        Glide.with(parent.getContext())
                .load(info.getVideoIcon())
                .dontAnimate()
                .placeholder(R.drawable.loadimg)
                .into((ImageView) convertView.findViewById(R.id.img_mine_item));
        return convertView;
    }
}
