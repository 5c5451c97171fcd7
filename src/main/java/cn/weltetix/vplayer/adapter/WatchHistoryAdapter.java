/*
 * Binds a list of WatchHistoryData rows into list-item views that show title, description, watch
 * progress and a thumbnail, with an optional checkbox per row. Checkbox states live in a static
 * map from position to Boolean. The constructor recreates that map and seeds every position with
 * false, so all adapter instances share the most recently built one. getView reuses views through
 * a ViewHolder kept in the view tag, records checkbox changes in the map, reports them through
 * OnBoxCheckedListener, then restores each row's stored state. The isShow flag given at
 * construction decides whether checkboxes are visible.
 */
package cn.weltetix.vplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.views.GlideRoundImage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.HashMap;
import java.util.List;

public class WatchHistoryAdapter extends BaseAdapter {
    /**
     * Fixed at construction; with no setter, changing checkbox visibility needs a new adapter.
     */
    private Boolean isShow = false;
    private List<WatchHistoryData> list = null;
    private OnBoxCheckedListener onBoxCheckedListener;

    /**
     * Static, so the constructor and setIsSelected replace it for every instance at once. Keys are
     * list positions, not item ids, so stored states stay with positions if the list order
     * changes.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public WatchHistoryAdapter(Boolean isShow, List<WatchHistoryData> list) {
        this.isShow = isShow;
        this.list = list;
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }

    public void setOnBoxCheckedListener(OnBoxCheckedListener onBoxCheckedListener) {
        this.onBoxCheckedListener = onBoxCheckedListener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // 初始化isSelected的数据
    private void initDate() {
        // Requires a non-null list, unlike getCount. A list of three seeds keys 0, 1 and 2 with
        // false.
        for (int i = 0; i < list.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_watch_hisotry, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // Attached on every bind so the closure captures this row's position, replacing the
        // listener a recycled view held for another position. setOnBoxCheckedListener must be
        // called before any box changes state.
        viewHolder.boxWatchHistory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 单选框被勾选，把其选择状态记录下来
                    isSelected.put(position, true);
                    onBoxCheckedListener.onBoxChecked(position);
                } else {
                    isSelected.put(position, false);
                    onBoxCheckedListener.onBoxChecked(position);
                }
            }
        });

        if (isShow) {
            viewHolder.boxWatchHistory.setVisibility(View.VISIBLE);
        } else {
            viewHolder.boxWatchHistory.setVisibility(View.GONE);
        }

        // Because the listener is attached first, a restore that flips the box also calls
        // onBoxChecked for this position. An empty map leaves a recycled box as it was, and a
        // missing key counts as unchecked.
        if (getIsSelected().size() != 0) {
            viewHolder.boxWatchHistory.setChecked(getIsSelected().get(position) == null ? false : getIsSelected().get(position));
        }

        viewHolder.texWatchHistoryContent.setText(list.get(position).getVideoDes());
        viewHolder.texWatchHistoryTitle.setText(list.get(position).getVideoName());

        // 设置播放进度
        long progress = list.get(position).getProgress();
        long lengt = list.get(position).getLengt();
        // A zero length would divide by zero, so it shows the under-1% text instead.
        if (lengt == 0) {
            viewHolder.texWatchHistoryProgress.setText("观看不足1%");
        } else {
            // Ratios below 0.01, such as progress 50 of length 10000, also show the under-1% text.
            if ((progress * 1.0 / lengt) < 0.01) {
                viewHolder.texWatchHistoryProgress.setText("观看不足1%");
            } else {
                // The cast truncates: progress 2599 of length 10000 gives 25.99, shown as 25%.
                int percent = (int) ((progress * 1.0 / lengt) * 100);
                viewHolder.texWatchHistoryProgress.setText("观看至" + Math.round(percent) + "%");
            }
        }

        // CenterCrop runs before GlideRoundImage, loadimg shows while the image loads, and
        // dontAnimate skips the fade-in.
        Glide.with(parent.getContext())
                .load(list.get(position).getImgUrl())
                .dontAnimate()
                .transform(new CenterCrop(parent.getContext()), new GlideRoundImage(parent.getContext()))
                .placeholder(R.drawable.loadimg)
                .into(viewHolder.imgWatchHisitory);

        return convertView;
    }

    /**
     * Returns the shared map itself, so changes callers make to it show up on the next bind.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the map for all instances without refreshing views; an empty map makes getView
     * leave checkboxes untouched.
     */
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        WatchHistoryAdapter.isSelected = isSelected;
    }

    /**
     * Called with the position after every checkbox change, whether checked or unchecked; the new
     * state is read from getIsSelected.
     */
    public interface OnBoxCheckedListener {
        public void onBoxChecked(int position);
    }

    /**
     * Holds the five child views, looked up once per inflated row, so getView skips repeated
     * findViewById calls.
     */
    public static class ViewHolder {
        protected TextView texWatchHistoryProgress;
        protected TextView texWatchHistoryContent;
        protected TextView texWatchHistoryTitle;
        protected ImageView imgWatchHisitory;
        public CheckBox boxWatchHistory;

        ViewHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            boxWatchHistory = (CheckBox) view.findViewById(R.id.box_watch_history);
            imgWatchHisitory = (ImageView) view.findViewById(R.id.img_watch_hisitory);
            texWatchHistoryTitle = (TextView) view.findViewById(R.id.tex_watch_history_title);
            texWatchHistoryContent = (TextView) view.findViewById(R.id.tex_watch_history_content);
            texWatchHistoryProgress = (TextView) view.findViewById(R.id.tex_watch_history_progress);
        }
    }
}
