/*
 * Supplies an AdapterView with rows built from PartJBean items, using the same row layout as the
 * flower list. Only the title and the rounded cover are bound, so the layout's length text is left
 * untouched here. The row at selectedPosition gets the highlight colour. Views are reused through
 * a tagged ViewHolder, and the setters do not notify the widget.
 */
package cn.weltetix.vplayer.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.VideoDetialBean;
import cn.weltetix.vplayer.views.GlideRoundTransform;

import com.bumptech.glide.Glide;

import java.util.List;

public class VideoDetialWonderfulAdapter extends BaseAdapter {
    List<VideoDetialBean.DataBean.PartJBean> list;
    /**
     * -1 matches no index, so nothing is highlighted until a selection is set.
     */
    private int  selectedPosition=-1;
    public void setSelectedPosition(int  selectedPosition){
        this.selectedPosition=selectedPosition;

    }
    public void setList(List<VideoDetialBean.DataBean.PartJBean> list) {
        this.list = list;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View rootView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A convertView is reused only when it carries this adapter's ViewHolder tag.
        if (rootView != null && rootView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) rootView.getTag();
        } else {
            rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_video_flower, null);
            viewHolder = new ViewHolder(rootView);
            rootView.setTag(viewHolder);
        }
        // Both branches set a colour because recycled rows keep their last colour.
        if(selectedPosition==i){
            viewHolder.texVideoFlowerTitle.setTextColor(Color.parseColor("#ffae00"));
        }else{
            viewHolder.texVideoFlowerTitle.setTextColor(Color.parseColor("#252525"));
        }
        viewHolder.texVideoFlowerTitle.setText(list.get(i).getName());
        Glide.with(viewGroup.getContext())
                .load(list.get(i).getCover())
                .transform(new GlideRoundTransform(viewGroup.getContext()))
                .placeholder(R.drawable.loadimg)
                .into(viewHolder.imgVideo);
        return rootView;
    }

    static class ViewHolder {
        protected ImageView imgVideo;
        protected TextView texVideoFlowerTitle;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            imgVideo = (ImageView) rootView.findViewById(R.id.img_video);
            texVideoFlowerTitle = (TextView) rootView.findViewById(R.id.tex_video_flower_title);
        }
    }

}
