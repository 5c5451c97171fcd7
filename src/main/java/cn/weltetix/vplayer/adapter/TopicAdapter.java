/*
 * Renders a user's topic activity in a ListView: posting, liking a topic or a comment, and
 * replying. Each row shows a label chosen by the item's type, a title or content text, counts and
 * a time. A checkbox per row, visible only when isShow is true, records selection by position in a
 * static map and reports each change through OnBoxCheckedListener. The map starts with every
 * position false and is replaced by each new adapter instance. getIsSelected and setIsSelected let
 * other code read or swap it.
 */
package cn.weltetix.vplayer.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.UserInfo;
import cn.weltetix.vplayer.utils.Base64Util;

import java.util.HashMap;
import java.util.List;

public class TopicAdapter extends BaseAdapter {

    /**
     * Position-to-checked map. Being static, it is shared by every TopicAdapter, and each
     * constructor replaces it with a fresh map.
     */
    private static HashMap<Integer, Boolean> isSelected;

    private OnBoxCheckedListener onBoxCheckedListener;
    /**
     * Label chosen in getView from the row's type. It is kept as a field, so a row whose type is
     * not "1", "2" or "3" shows the label left by the previously bound row.
     */
    private String topicType;
    private Boolean isShow = false;
    private List<UserInfo.DataBean.TopicDataBean> list;

    public TopicAdapter(Boolean isShow, List<UserInfo.DataBean.TopicDataBean> list) {
        this.isShow = isShow;
        this.list = list;
        isSelected = new HashMap<Integer, Boolean>();
        // list must not be null here, because initDate calls list.size().
        initDate();
    }

    public void setOnBoxCheckedListener(TopicAdapter.OnBoxCheckedListener onBoxCheckedListener) {
        this.onBoxCheckedListener = onBoxCheckedListener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private void initDate() {
        // Puts false for every position from 0 to size-1, so getView finds an entry for each row
        // that existed at construction.
        for (int i = 0; i < list.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Inflates a new row when nothing can be recycled or the recycled view carries a different
        // tag. Otherwise it reuses the cached holder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_topic, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A new listener is attached on each bind so it captures this row's position. It is
        // attached before setChecked below, so restoring the stored state on a recycled box whose
        // state differs fires it too. onBoxCheckedListener must therefore be set before rows are
        // shown.
        viewHolder.boxWatchHistory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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

        // Unboxes the stored value. A position with no entry, such as an item added to list after
        // construction, throws NullPointerException.
        viewHolder.boxWatchHistory.setChecked(getIsSelected().get(position));

        // type must not be null, since it is compared with equals below.
        String type=list.get(position).getType();

        if (type.equals("1")){
            topicType="发表了话题";
            String t_content=list.get(position).getT_content();
            viewHolder.texContent.setText(t_content);
            viewHolder.texComentContent.setVisibility(View.GONE);

        }
        if (type.equals("2")) {

            // A link_status of 1 gets the topic-like label and only the title. Any other value
            // gets the comment-like label and also shows the comment text decoded through
            // Base64Util.
            if(list.get(position).getLink_status()==1){
                topicType="点赞了话题";
                viewHolder.texComentContent.setVisibility(View.GONE);

                String link_title=list.get(position).getLink_title();
                viewHolder.texContent.setText(link_title);

            }else{
                topicType="点赞了话题评论";
                viewHolder.texComentContent.setVisibility(View.VISIBLE);
                viewHolder.texComentContent.setText(Base64Util.deodeToString(list.get(position).getT_content()));
                String link_title=list.get(position).getLink_title();
                viewHolder.texContent.setText(link_title);
            }
        }

        // Type "3" shows the title, plus the reply text decoded through Base64Util below it.
        if (type.equals("3")) {
            viewHolder.texComentContent.setVisibility(View.VISIBLE);
            String link_title=list.get(position).getLink_title();
            viewHolder.texComentContent.setText(Base64Util.deodeToString(list.get(position).getT_content()));
            viewHolder.texContent.setText(link_title);
            topicType="回复了话题";
        }


        viewHolder.texType.setText(topicType);

        // A link_type containing the character 1 anywhere, such as "1" or "21", gets the first
        // tag; any other non-empty value gets the second. A null or empty link_type leaves the
        // recycled view's previous tag text.
        if(!TextUtils.isEmpty(list.get(position).getLink_type())){
            viewHolder.texTopic.setText(list.get(position).getLink_type().contains("1") ? "#求片#" : "#分享#");

        }



        // The counts are appended to fixed prefixes; for example, a c_num of 12 shows as 评论12.
        viewHolder.texComment.setText("评论" + list.get(position).getC_num());
        viewHolder.texSupport.setText("点赞" + list.get(position).getZ_num());

        viewHolder.texTime.setText(list.get(position).getT_puttime());


        return convertView;

    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * A replacement map must hold an entry for every shown position, because getView unboxes the
     * value for each row.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        TopicAdapter.isSelected = isSelected;
    }

    public interface OnBoxCheckedListener {
        void onBoxChecked(int position);
    }

    /**
     * Caches a row's views, looked up once by id when the row is inflated and then kept in the
     * row's tag for reuse.
     */
    public static class ViewHolder {
        public CheckBox boxWatchHistory;
        protected TextView texTopic;
        protected TextView texContent;
        protected TextView texComment;
        protected TextView texSupport;
        protected TextView texTime;
        protected TextView texType;

        protected  TextView texComentContent;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            boxWatchHistory = (CheckBox) rootView.findViewById(R.id.box_watch_history);
            texTopic = (TextView) rootView.findViewById(R.id.tex_topic);
            texComment = (TextView) rootView.findViewById(R.id.tex_topic_comment);
            texContent = (TextView) rootView.findViewById(R.id.tex_topic_content);
            texSupport = (TextView) rootView.findViewById(R.id.tex_topic_support);
            texTime = (TextView) rootView.findViewById(R.id.tex_topic_time);
            texType = (TextView) rootView.findViewById(R.id.tex_topic_type);
            texComentContent=(TextView)rootView.findViewById(R.id.tex_topic_comment_content);
        }

    }
}
