/*
 * Shows a user's collected items in a BaseAdapter list, one row per CollectDataBean from setList.
 * getView reuses a convertView whose tag is a ViewHolder. Otherwise it inflates
 * item_list_personal_collection and tags the new row with a fresh ViewHolder. It then fills the
 * comment count, title, play count, description and length, and loads the cover through Glide with
 * GlideRoundTransform. getCount reads the list size directly, so setList must run before the list
 * asks for rows.
 */
package cn.weltetix.vplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.UserInfo;
import cn.weltetix.vplayer.views.GlideRoundTransform;

import com.bumptech.glide.Glide;

import java.util.List;

public class PersonalCollectionAdapter extends BaseAdapter{

    List<UserInfo.DataBean.CollectDataBean> list;

    public void setList(List<UserInfo.DataBean.CollectDataBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = null;
        ViewHolder viewHolder = null;
        // A convertView whose tag is not a ViewHolder is not reused, so the cast in the else
        // branch only ever sees a ViewHolder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_personal_collection, null);
            viewHolder = new ViewHolder(rootView);
            rootView.setTag(viewHolder);
        }else {
            rootView = convertView;
            viewHolder = (ViewHolder) rootView.getTag();
        }
        UserInfo.DataBean.CollectDataBean collectDataBean = list.get(position);
        viewHolder.texCollectionCommentNum.setText(collectDataBean.getPl_num());
        viewHolder.texCollectionTitle.setText(collectDataBean.getName());
        viewHolder.texCollectionPlayNum.setText(collectDataBean.getPlay_num());
        viewHolder.texCollectionContent.setText(collectDataBean.getDes());
        // A length containing 1970 loses its first five characters, e.g. 1970-12:30 shows as
        // 12:30; any other value is shown whole. getLength must not return null here.
        if(collectDataBean.getLength().contains("1970")){
            viewHolder.texCollectionTime.setText(collectDataBean.getLength().substring(5,collectDataBean.getLength().length()));
        }else{
            viewHolder.texCollectionTime.setText(collectDataBean.getLength());
        }
        // The loadimg drawable shows while the cover loads, and GlideRoundTransform is applied to
        // the loaded image.
        Glide.with(parent.getContext())
                .load(collectDataBean.getCover())
                .placeholder(R.drawable.loadimg)
                .transform(new GlideRoundTransform(parent.getContext()))
                .into(viewHolder.imgCollection);
        return rootView;
    }

    /**
     * Finds the six row views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    static class ViewHolder {
        protected ImageView imgCollection;
        protected TextView texCollectionTime;
        protected TextView texCollectionTitle;
        protected TextView texCollectionContent;
        protected TextView texCollectionPlayNum;
        protected TextView texCollectionCommentNum;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            imgCollection = (ImageView) rootView.findViewById(R.id.img_collection);
            texCollectionTime = (TextView) rootView.findViewById(R.id.tex_collection_time);
            texCollectionTitle = (TextView) rootView.findViewById(R.id.tex_collection_title);
            texCollectionContent = (TextView) rootView.findViewById(R.id.tex_collection_content);
            texCollectionPlayNum = (TextView) rootView.findViewById(R.id.tex_collection_play_num);
            texCollectionCommentNum = (TextView) rootView.findViewById(R.id.tex_collection_comment_num);
        }
    }

}
