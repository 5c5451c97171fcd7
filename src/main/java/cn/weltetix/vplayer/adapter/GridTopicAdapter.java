/*
 * Grid adapter that shows one image per string in the list, loading each trimmed string through
 * Glide with a loading drawable used both as placeholder and on error. Each image view is resized
 * to the width and height passed to the constructor when its row is first inflated. Recycled rows
 * keep that size and only reload their image.
 */
package cn.weltetix.vplayer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.weltetix.vplayer.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class GridTopicAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<String> list;

    public GridTopicAdapter(Activity activity,List<String> list, int imageViewWidth, int imageViewHeight) {
        this.imageViewWidth = imageViewWidth;
        this.imageViewHeight = imageViewHeight;
        this.mActivity = activity;
        this.list = list;
    }

    /**
     * Field initializers run before the constructor body, so these zero defaults are overwritten
     * by the constructor's values.
     */
    private int imageViewWidth = 0;
    private int imageViewHeight = 0;

    @Override
    public int getCount() {
        // Needs a non-null list.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Sizing happens only on inflation, since a reused view already carries the size set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_grid,null);
            holder = new ViewHolder();
            holder.imgItemGrid = (ImageView) convertView.findViewById(R.id.img_item_grid);
            LinearLayout.LayoutParams para;
            // The cast holds only while the image's parent in item_topic_grid is a LinearLayout,
            // because its layout params come from that parent.
            para = (LinearLayout.LayoutParams) holder.imgItemGrid.getLayoutParams();
            para.height = imageViewHeight;
            para.width = imageViewWidth;
            holder.imgItemGrid.setLayoutParams(para);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Trimmed so whitespace around the address does not reach the loader.
        String s = list.get(position).trim();
        Glide.with(mActivity).load(s).placeholder(R.drawable.loadimg).error(R.drawable.loadimg).into(holder.imgItemGrid);

        return convertView;
    }

    static class ViewHolder {
        ImageView imgItemGrid;
    }
}
