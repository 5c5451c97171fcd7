/*
 * Supplies an AdapterView with rows built from PartPBean items. Each row shows a cover with
 * rounded corners, a title and a length text, and the title of the row at selectedPosition is
 * tinted. Rows are reused through the ViewHolder kept in the view tag. Callers set the list and
 * the selection and then must notify the widget themselves, because neither setter does.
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

public class VideoDetialFlowerAdapter extends BaseAdapter {

    List<VideoDetialBean.DataBean.PartPBean> list;
    /**
     * -1 matches no index, so no row is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setList(List<VideoDetialBean.DataBean.PartPBean> list) {

        this.list = list;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so nothing can be looked up
     * through them.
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
    public View getView(int i, View rootView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A convertView is reused only when its tag is this adapter's ViewHolder; otherwise a
        // fresh row is inflated with a null root.
        if (rootView != null && rootView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) rootView.getTag();
        } else {
            rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_video_flower, null);
            viewHolder = new ViewHolder(rootView);
            rootView.setTag(viewHolder);
        }
        // A null list with a non-zero count cannot happen, since getCount returns 0 for null.
        VideoDetialBean.DataBean.PartPBean data = list.get(i);
        viewHolder.texVideoFlowerTitle.setText(data.getName());
        Glide.with(viewGroup.getContext())
                .load(data.getCover())
                .transform(new GlideRoundTransform(viewGroup.getContext()))
                .placeholder(R.drawable.loadimg)
                .into(viewHolder.imgVideo);
        viewHolder.texTime.setText(data.getLength());
        // Both branches set a colour because a recycled row keeps the colour it was last given.
        if(selectedPosition==i){
            viewHolder.texVideoFlowerTitle.setTextColor(Color.parseColor("#ffae00"));
        }else{
            viewHolder.texVideoFlowerTitle.setTextColor(Color.parseColor("#252525"));

        }
        return rootView;
    }

    static class ViewHolder {
        protected ImageView imgVideo;
        protected TextView texVideoFlowerTitle;
        private TextView texTime;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            imgVideo = (ImageView) rootView.findViewById(R.id.img_video);
            texVideoFlowerTitle = (TextView) rootView.findViewById(R.id.tex_video_flower_title);
            texTime = (TextView) rootView.findViewById(R.id.tex_collection_time);
        }
    }
}
