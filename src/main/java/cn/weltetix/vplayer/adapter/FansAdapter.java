/*
 * Binds a RecyclerView of fans. Each row shows an avatar, a display name, a follow button whose
 * image reflects the item's state, and a line of tag names. The data comes from setLists, and
 * clicks go to the OnAttentionClick and OnItemClickListener set by the caller. Each bind captures
 * the row's position and its follow state at that moment into the click listeners. The avatar
 * address is rewritten before loading depending on which form the stored string takes, and an
 * empty nickname falls back to a hint built from the phone number.
 */
package cn.weltetix.vplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.FansBean;
import cn.weltetix.vplayer.utils.PhoneNumHint;
import cn.weltetix.vplayer.entry.Constans;

import com.bumptech.glide.Glide;

import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<FansAdapter .VH> {
    List<FansBean.DataBean> lists;
    OnAttentionClick onAttentionClick;
    OnItemClickListener onItemClickListener;
    /**
     * Scratch value written on every bind and copied into a final local at once; it carries
     * nothing from one row to the next.
     */
    private boolean isAttention;
    /**
     * Taken from the parent in onCreateViewHolder, which RecyclerView runs before any bind, and
     * used by Glide in onBindViewHolder.
     */
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //关注 取消关注的点击回调
    public interface OnAttentionClick{
        void onClick(int position, ImageView imageView,boolean isAttention);
    }
    public void setOnAttentionClick(OnAttentionClick onAttentionClick){
        this.onAttentionClick = onAttentionClick;
    }

    public void setLists(List<FansBean.DataBean> lists){
        this.lists = lists;
    }
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new VH(View.inflate(parent.getContext(), R.layout.item_list_fans,null));
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        //判断是否关注他的人
        if(lists.get(position).getState() == 1){
            //已关注
            holder.imgFansAddtention.setImageResource(R.mipmap.already_attention);
            isAttention = true;
        }else{
            //未关注他
            isAttention = false;
            holder.imgFansAddtention.setImageResource(R.mipmap.add_attention);
        }

        //显示用户的头像
        if(TextUtils.isEmpty(lists.get(position).getUser_info().get(0).getU_img())){
            //头像为空，显示默认头像
            holder.imgFansIcon.setImageResource(R.mipmap.login_icon);
        }else{
            // The first matching branch wins. Strings containing "./public" lose their leading
            // character and get BASE_IMG_URL in front, so "./public/a.png" becomes BASE_IMG_URL +
            // "/public/a.png". Strings containing the fixed host text lose their first 21
            // characters, and anything else is loaded as is.
            String uImg ;
            //将上传的头像链接和直接授权登录的链接做处理
            if(lists.get(position).getUser_info().get(0).getU_img().contains("./public")){
                //上传头像的链接需要截取掉点
                uImg  = Constans.BASE_IMG_URL
                        + lists.get(position).getUser_info().get(0).getU_img().substring(1, lists.get(position).getUser_info().get(0).getU_img().length());
            }else if(lists.get(position).getUser_info().get(0).getU_img().contains("http://d.host.exampleh")){
                //去掉拼接在完整链接前面的域名
                uImg = lists.get(position).getUser_info().get(0).getU_img()
                        .substring(21, lists.get(position).getUser_info().get(0).getU_img().length());
            }else{
                uImg = lists.get(position).getUser_info().get(0).getU_img();
            }

            // The default icon serves as placeholder while the request runs.
            Glide.with(context).load(uImg)
                    .placeholder(R.mipmap.login_icon)
                    .dontAnimate()
                    .into(holder.imgFansIcon);
        }
        String nickname = lists.get(position).getUser_info().get(0).getNickname();
        // A null or empty nickname is replaced by PhoneNumHint.hint applied to the user's phone
        // number.
        holder.texName.setText(TextUtils.isEmpty(nickname)?PhoneNumHint.hint(lists.get(position).getUser_info().get(0).getTel()):nickname);
        // Copied so the click reports the follow state seen at this bind, not whatever isAttention
        // holds after later rows are bound.
        final boolean attention = isAttention;
        holder.imgFansAddtention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button itself is passed so the callback can change its image;
                // onAttentionClick must be set before the first tap.
                onAttentionClick.onClick(position,holder.imgFansAddtention,attention);
            }
        });
        holder.rlFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onItemClickListener must be set before a row is tapped; the position is the one
                // captured at bind.
                onItemClickListener.onItemClick(position);
            }
        });
        /*
        粉丝前面的分类
         */
        StringBuffer sb = new StringBuffer();
        List<FansBean.DataBean.TagNameBean> tag_name = lists.get(position).getTag_name();
        // A null or empty tag list hides the line, so a recycled row does not keep the previous
        // item's tags.
        if (tag_name == null || tag_name.size() == 0) {
            holder.texTabs.setVisibility(View.GONE);
        } else {
            holder.texTabs.setVisibility(View.VISIBLE);
            for (int i = 0; i < tag_name.size(); i++) {
                String tagname = tag_name.get(i).getTag_name();
                String s = tagname + " . ";
                sb.append(s);
            }
            // Each tag is appended with " . " and the last two characters are then cut. Tags "a"
            // and "b" build "a . b . " (8 characters), which is shown as "a . b ".
            if(sb.length() > 2){
                String substring = sb.substring(0, sb.length() - 2);
                holder.texTabs.setText(substring);
            }else{
                holder.texTabs.setText(sb.toString());
            }

        }
    }

    @Override
    public int getItemCount() {
        return lists==null?0:lists.size();
    }

    /**
     * ButterKnife.bind fills the annotated fields through FansAdapter$VH_ViewBinding when the
     * holder is built.
     */
    public class VH extends RecyclerView.ViewHolder {
        View container;
        @BindView(R.id.img_fans_icon)
        ImageView imgFansIcon;
        @BindView(R.id.img_fans_addtention)
        ImageView imgFansAddtention;
        @BindView(R.id.tex_attention_name)
        TextView texName;
        @BindView(R.id.tex_attention_tab)
        TextView texTabs;
        @BindView(R.id.rl_fans)
        RelativeLayout rlFans;

        public VH(View itemView) {
            super(itemView);
            this.container = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
