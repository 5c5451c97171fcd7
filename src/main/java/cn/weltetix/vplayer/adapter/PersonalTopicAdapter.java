/*
 * Lists a user's topic activity in a BaseAdapter, one row per TopicDataBean from setList. getView
 * reuses a convertView tagged with a ViewHolder or else inflates item_list_topic. It fills the
 * comment and like counts, content, time and the #求片# or #分享# tag. The item's type string then
 * picks the action label, the text for the content line and whether the decoded reply line shows.
 * The label passes through the field topicType, so a type other than 1, 2 or 3 shows the label
 * left by the row bound before it.
 */
package cn.weltetix.vplayer.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.UserInfo;
import cn.weltetix.vplayer.utils.Base64Util;

import java.util.List;

public class PersonalTopicAdapter extends BaseAdapter{

    List<UserInfo.DataBean.TopicDataBean> list;

    public void setList(List<UserInfo.DataBean.TopicDataBean> list) {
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
        if (convertView ==null || !(convertView.getTag() instanceof ViewHolder)) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_topic, null);
            viewHolder = new ViewHolder(rootView);
            rootView.setTag(viewHolder);
        }else {
            rootView = convertView;
            viewHolder = (ViewHolder) rootView.getTag();
        }
        UserInfo.DataBean.TopicDataBean topicDataBean = list.get(position);
        // An empty count shows as 0, e.g. an empty c_num gives 评论0 and c_num 5 gives 评论5; the like
        // count works the same way.
        viewHolder.texComment.setText("评论"+ (TextUtils.isEmpty(topicDataBean.getC_num()) ? 0:topicDataBean.getC_num()));
        viewHolder.texContent.setText(topicDataBean.getT_content());
        viewHolder.texTime.setText(topicDataBean.getT_puttime());
        viewHolder.texSupport.setText("点赞"+ (TextUtils.isEmpty(topicDataBean.getZ_num()) ? 0:topicDataBean.getZ_num()));
        // Only a link_type equal to 1 shows #求片#; any other non-empty value shows #分享#, and an
        // empty one keeps the recycled text.
        if (!TextUtils.isEmpty(topicDataBean.getLink_type())) {
            if(topicDataBean.getLink_type().equals("1")){
                viewHolder.texTopic.setText("#求片#");
            }else{
                viewHolder.texTopic.setText("#分享#");
            }
        }
        // type is compared with equals, so it must not be null; at most one of the three checks
        // below can match.
        String type = list.get(position).getType();
        if (type.equals("1")) {
            topicType = "发表了话题";
            String t_content = list.get(position).getT_content();
            viewHolder.texContent.setText(t_content);
            viewHolder.texCommentDes.setVisibility(View.GONE);
        }

        // A liked topic replaces the content line with the link title and hides the reply line.
        if (type.equals("2")) {
            viewHolder.texCommentDes.setVisibility(View.GONE);
            String link_title = list.get(position).getLink_title();
            viewHolder.texContent.setText(link_title);
            topicType = "点赞了话题";

        }

        // A reply shows the link title in the content line and the Base64-decoded reply text in
        // the extra line, which only this case makes visible.
        if (type.equals("3")) {
            viewHolder.texCommentDes.setVisibility(View.VISIBLE);
            String link_title = list.get(position).getLink_title();
            viewHolder.texCommentDes.setText(Base64Util.deodeToString(list.get(position).getT_content()));
            viewHolder.texContent.setText(link_title);
            topicType = "回复了话题";
        }
        viewHolder.texType.setText(topicType);
        return rootView;
    }

    /**
     * Written by getView just before use; it stays null until a row of type 1, 2 or 3 has been
     * bound.
     */
    String topicType;
    /**
     * Finds the seven row views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    public static class ViewHolder {
        protected TextView texTopic;
        protected TextView texComment;
        protected TextView texContent;
        protected TextView texSupport;
        protected TextView texTime;
        protected TextView texType;
        protected TextView texCommentDes;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            texTopic = (TextView) rootView.findViewById(R.id.tex_topic);
            texComment = (TextView) rootView.findViewById(R.id.tex_topic_comment);
            texContent = (TextView) rootView.findViewById(R.id.tex_topic_content);
            texSupport = (TextView) rootView.findViewById(R.id.tex_topic_support);
            texTime = (TextView) rootView.findViewById(R.id.tex_topic_time);
            texType = (TextView) rootView.findViewById(R.id.tex_topic_type);
            texCommentDes = (TextView) rootView.findViewById(R.id.tex_topic_comment_content);
        }
    }

    public interface OnBoxCheckedListener {
        void onBoxChecked(int position);
    }
}
