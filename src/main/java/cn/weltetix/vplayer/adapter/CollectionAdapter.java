/*
 * Supplies rows for a list of collected items, each showing a cover loaded through Glide, a title,
 * comment and play counts, a description, a length text and a checkbox that is visible only when
 * the isShow flag given to the constructor is true. Checkbox state lives in a static map from row
 * position to Boolean. The constructor recreates that map and fills it with false for every list
 * index, so all instances share it and the most recently built adapter owns it. Toggling a box
 * writes the map and then calls the listener set through setOnBoxCheckedListener, and callers read
 * the choices back through getIsSelected.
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
import cn.weltetix.vplayer.bean.CollectionBean;
import cn.weltetix.vplayer.views.GlideRoundTransform;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {

    private Boolean isShow = false;
    private List<CollectionBean.DataBean> list;
    private OnBoxCheckedListener onBoxCheckedListener;
    /**
     * Keyed by row position, not by item, with entries only for the indices present when the
     * constructor ran; setIsSelected or a new adapter replaces it for everyone reading it.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public CollectionAdapter(Boolean isShow, List<CollectionBean.DataBean> list) {
        this.isShow = isShow;
        this.list = list;

        // initDate calls list.size() directly, so the constructor needs a non-null list even
        // though getCount accepts null.
        isSelected = new HashMap<>();
        initDate();
    }


    public interface OnBoxCheckedListener {
        void onBoxChecked(int position);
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

    private void initDate() {
        // A three-item list yields {0=false, 1=false, 2=false}; getView unboxes these values, so
        // every bound position needs an entry made here.
        for (int i = 0; i < list.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The holder is reused only when the recycled view carries one in its tag; otherwise a
        // fresh row is inflated and its holder stored in the tag for the next reuse.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_collection, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The listener is replaced before setChecked below, so when restoring a recycled box
        // changes its state, the callback writes to the current position and not to the row the
        // view showed before; onBoxCheckedListener must already be set by then.
        holder.boxWatchHistory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isSelected.put(position, true);
                    onBoxCheckedListener.onBoxChecked(position);

                } else {
                    isSelected.put(position, false);
                    onBoxCheckedListener.onBoxChecked(position);
                }
            }
        });
        if (isShow) {
            holder.boxWatchHistory.setVisibility(View.VISIBLE);
        } else {
            holder.boxWatchHistory.setVisibility(View.GONE);
        }
        // Restores the saved state for this position from the shared map.
        holder.boxWatchHistory.setChecked(getIsSelected().get(position));
        holder.texCollectTitle.setText(list.get(position).getName());

        holder.texCollectComment.setText(list.get(position).getPl_num());
        holder.texCollectContent.setText(list.get(position).getDes());
        holder.texCollectPlay.setText(list.get(position).getPlay_num());

        // When the length text contains the fixed marker checked here, its first five characters
        // are dropped, so a ten-character value shows its last five; otherwise the text is shown
        // unchanged.
        if (list.get(position).getLength().contains("1970")) {
            holder.texCollectTime.setText(list.get(position).getLength().substring(5, list.get(position).getLength().length()));
        } else {
            holder.texCollectTime.setText(list.get(position).getLength());
        }
        // The placeholder shows until the cover loads, and every cover gets the rounded transform.
        Glide.with(parent.getContext()).load(list.get(position).getCover())
                .placeholder(R.drawable.loadimg)
                .transform(new GlideRoundTransform(parent.getContext())).into(holder.imgCollection);
        return convertView;
    }

    /**
     * Returns the live map, so changes a caller makes alter what getView restores on the next
     * bind.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        CollectionAdapter.isSelected = isSelected;
    }

    /**
     * Holds the seven child views, looked up once per inflated row and kept in the row's tag.
     */
    public static class ViewHolder {
        public CheckBox boxWatchHistory;
        protected ImageView imgCollection;
        protected TextView texCollectTitle;
        protected TextView texCollectComment;
        protected TextView texCollectPlay;
        protected TextView texCollectTime;
        protected TextView texCollectContent;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            boxWatchHistory = (CheckBox) rootView.findViewById(R.id.box_watch_history);
            imgCollection = (ImageView) rootView.findViewById(R.id.img_collection);
            texCollectTitle = (TextView) rootView.findViewById(R.id.tex_collection_title);
            texCollectComment = (TextView) rootView.findViewById(R.id.tex_collection_comment_num);
            texCollectPlay = (TextView) rootView.findViewById(R.id.tex_collection_play_num);
            texCollectContent = (TextView) rootView.findViewById(R.id.tex_collection_content);
            texCollectTime = (TextView) rootView.findViewById(R.id.tex_collection_time);
        }
    }
}
