/*
 * Supplies an AdapterView with recommended-video rows built from PartTBean items. Each row shows
 * title, description, comment count, play count, length text and a cover thumbnail. Views are
 * reused through a ViewHolder kept in the row's tag. setList does not notify the widget, so the
 * caller must do it after changing the data.
 */
package cn.weltetix.vplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.VideoDetialBean;
import cn.weltetix.vplayer.views.GlideRoundImage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class VideoRecommentAdapter extends BaseAdapter {
    Context context;


    List<VideoDetialBean.DataBean.PartTBean> list;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setList(List<VideoDetialBean.DataBean.PartTBean> list) {

        this.list = list;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so rows are identified only
     * by index.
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
        // A convertView is reused only when its tag is this adapter's ViewHolder; otherwise the
        // recommend row layout is inflated with a null root.
        if (rootView != null && rootView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) rootView.getTag();
        } else {
            rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_video_recomment, null);
            viewHolder = new ViewHolder(rootView);
            rootView.setTag(viewHolder);
        }
        VideoDetialBean.DataBean.PartTBean data = list.get(i);
        viewHolder.texCollectionTitle.setText(data.getName());
        viewHolder.texCollectionContent.setText(data.getDes());
        viewHolder.texCollectionCommentNum.setText(data.getPl_num());
        viewHolder.texCollectionPlayNum.setText(data.getShow_b());
        // When the length text contains "1970", the first five characters are cut off and the rest
        // is shown; any other value is shown as given.
        if(data.getLength().contains("1970")){
           viewHolder. texCollectionTime.setText(data.getLength().substring(5,data.getLength().length()));
        }else{
            viewHolder.texCollectionTime.setText(data.getLength());
        }

        // override asks Glide for a 110 by 65 pixel target. The transforms apply in order:
        // CenterCrop fills that size first, then GlideRoundImage is applied with the argument 2.
        Glide.with(viewGroup.getContext())
                .load(data.getCover())
                .dontAnimate()
                .placeholder(R.drawable.loadimg)
                .crossFade()
                .override(110,65)
                .transform(new CenterCrop(viewGroup.getContext()),new GlideRoundImage(viewGroup.getContext(),2))
                .into(viewHolder.imgCollection);
        return rootView;
    }

    /**
     * Holds the six views of a row so that findViewById runs only when the row is inflated.
     */
    static class ViewHolder {
        protected ImageView imgCollection;
        protected TextView texCollectionTitle;
        protected TextView texCollectionContent;
        protected TextView texCollectionPlayNum;
        protected TextView texCollectionCommentNum;
        protected TextView texCollectionTime;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            imgCollection = (ImageView) rootView.findViewById(R.id.img_collection);
            texCollectionTime= (TextView) rootView.findViewById(R.id.tex_collection_time);
            texCollectionTitle = (TextView) rootView.findViewById(R.id.tex_collection_title);
            texCollectionContent = (TextView) rootView.findViewById(R.id.tex_collection_content);
            texCollectionPlayNum = (TextView) rootView.findViewById(R.id.tex_collection_play_num);
            texCollectionCommentNum = (TextView) rootView.findViewById(R.id.tex_collection_comment_num);

        }
    }

}
