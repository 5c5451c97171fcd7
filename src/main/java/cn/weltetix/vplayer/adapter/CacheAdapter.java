/*
 * Backs a fixed three-row list whose checkboxes record their checked state in a static map keyed
 * by row position, shared by every instance. The constructor replaces that map and checks only row
 * 0. getView attaches a listener that writes each change back into the map and reports the
 * position to OnBoxCheckedListener, then sets the box from the map. The isShow flag given to the
 * constructor decides whether the boxes are visible.
 */
package cn.weltetix.vplayer.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltetix.vplayer.R;

import java.util.HashMap;

public class CacheAdapter extends BaseAdapter {

    private Boolean isShow = false;

    /**
     * Static, so creating a new adapter resets the selection for every caller of getIsSelected.
     */
    private static HashMap<Integer, Boolean> isSelected;

    private OnBoxCheckedListener onBoxCheckedListener;

    public void setOnBoxCheckedListener(OnBoxCheckedListener onBoxCheckedListener) {
        this.onBoxCheckedListener = onBoxCheckedListener;
    }

    public CacheAdapter(Boolean isShow) {
        this.isShow = isShow;
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }

    @Override
    public int getCount() {
        return 3;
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
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                getIsSelected().put(i, true);
            } else {
                getIsSelected().put(i, false);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder viewHolder = null;
        // A recycled view is reused only when its tag holds a ViewHolder; otherwise a new row is
        // inflated and tagged.
        if (view == null || !(view.getTag() instanceof ViewHolder)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_cache, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();

        }
        // The listener is replaced before setChecked below, so a state change made by setChecked
        // fires this row's listener and not one left from the position the view last showed. That
        // call writes the same value back and calls onBoxCheckedListener, which must therefore be
        // set before setChecked can change any box.
        viewHolder.boxCache.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton
                                                 buttonView, boolean isChecked) {
                if (isChecked) {
                    isSelected.put(position, true);
                    onBoxCheckedListener.onBoxChecked(position);
                    Log.e("hash",isSelected.toString());
                } else {
                    isSelected.put(position, false);
                    onBoxCheckedListener.onBoxChecked(position);
                    Log.e("hash1",isSelected.toString());
                }

            }
        });
        if (isShow)
            viewHolder.boxCache.setVisibility(View.VISIBLE);
        else
            viewHolder.boxCache.setVisibility(View.GONE);
        // Unboxes the map value, so the map must hold a Boolean for positions 0 to 2; the
        // constructor's map does, and any map passed to setIsSelected needs the same.
        viewHolder.boxCache.setChecked(
                getIsSelected().get(position));

        return view;

    }

    public static class ViewHolder {

        public CheckBox boxCache;

        protected ImageView imgCache;

        protected TextView texCacheTitle;

        protected TextView texCacheSize;

        protected TextView texCacheProgress;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            boxCache = (CheckBox) rootView.findViewById(R.id.box_cache);
            imgCache = (ImageView) rootView.findViewById(R.id.img_cache);
            texCacheTitle = (TextView) rootView.findViewById(R.id.tex_cache_title);
            texCacheSize = (TextView) rootView.findViewById(R.id.tex_cache_size);
            texCacheProgress = (TextView) rootView.findViewById(R.id.tex_cache_progress);

        }

    }

    /**
     * Returns the live static map, not a copy, so a caller's put changes what getView shows next.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        for(Integer key :isSelected.keySet()){
            Log.e("key1",isSelected.toString());
        }
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        CacheAdapter.isSelected = isSelected;
    }

    public interface OnBoxCheckedListener {
        void onBoxChecked(int position);
    }
}
