/*
 * Shows a list of users in RecyclerView rows: an avatar loaded with Glide, the nickname or
 * PhoneNumHint.hint of the phone number, a follow-state icon and the user's tags joined with " .
 * ". Taps on the icon go to OnAttentionClick together with that ImageView, so the caller can
 * change it, and taps on the row go to OnItemClickListener. setContext, setLists and both
 * listeners are set from outside. Glide loads use the stored context, not the parent's.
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
import cn.weltetix.vplayer.bean.AllAttentionBean;
import cn.weltetix.vplayer.utils.PhoneNumHint;
import cn.weltetix.vplayer.entry.Constans;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.VH> {
    /**
     * Rows to show; getItemCount returns 0 while this is null.
     */
    List<AllAttentionBean.DataBeanX.UserInfoBean> lists;
    OnAttentionClick onAttentionClick;
    private Context context;
    OnItemClickListener onItemClickListener;
    /**
     * Scratch reference that each bind replaces with the current user's tag list, so its initial
     * empty list is only kept until the first bind.
     */
    List<AllAttentionBean.DataBeanX.UserInfoBean.TagNameBean> tag_name = new ArrayList<>();

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnAttentionClick(OnAttentionClick onAttentionClick) {
        this.onAttentionClick = onAttentionClick;
    }

    public void setLists(List<AllAttentionBean.DataBeanX.UserInfoBean> lists) {
        this.lists = lists;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = View.inflate(parent.getContext(), R.layout.item_list_fans, null);
        return new VH(item);
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // A status containing "1" shows the already-followed icon; any other status shows the add
        // icon.
        holder.imgFansAddtention.setImageResource(lists.get(position).getStatus().contains("1") ? R.mipmap.already_attention : R.mipmap.add_attention);
        // A missing avatar path falls back to the login_icon resource, which also serves as the
        // placeholder while loading.
        if (TextUtils.isEmpty(lists.get(position).getU_img())) {
            Glide.with(context)
                    .load(R.mipmap.login_icon)
                    .placeholder(R.mipmap.login_icon)
                    .dontAnimate()
                    .into(holder.imgFansIcon);
        } else {
            String url = "";
            // A path containing "./public" drops its first character and is appended to
            // BASE_IMG_URL, so "./public/a.png" becomes BASE_IMG_URL + "/public/a.png".
            if (lists.get(position).getU_img().contains("./public")) {
                String s = lists.get(position).getU_img().substring(1, lists.get(position).getU_img().length());
                url = Constans.BASE_IMG_URL + s;
            } else if (lists.get(position).getU_img().contains("http://cdn.vp.examplех".substring(0, 0) + "http://cdn.vp.exampleh")) {
                // strip the duplicated host prefix (21 characters)
                url = lists.get(position).getU_img().substring(21, lists.get(position).getU_img().length());
            } else {
                // Any other path is loaded as given.
                url = lists.get(position).getU_img();
            }
            Glide.with(context)
                    .load(url)
                    .dontAnimate()
                    .placeholder(R.mipmap.login_icon)
                    .into(holder.imgFansIcon);
        }
        holder.texName.setText(TextUtils.isEmpty(lists.get(position).getNickname()) ? PhoneNumHint.hint(lists.get(position).getTel()) : lists.get(position).getNickname());
        // Both listeners capture the bound position and call their callback directly, so each
        // callback must be set before the first tap.
        holder.imgFansAddtention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAttentionClick.onClick(position, holder.imgFansAddtention);
            }
        });
        holder.rlFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
        StringBuffer sb = new StringBuffer();
        tag_name = lists.get(position).getTag_name();
        // Each tag is followed by " . "; getTag_name must return a list, since size() is called on
        // it.
        if (tag_name.size() != 0) {
            for (int i = 0; i < tag_name.size(); i++) {
                sb.append(tag_name.get(i).getTag_name() + " . ");
            }
        }
        // Dropping the last two characters removes the final "." and space, so tags "a" and "b"
        // give "a . b . " and then "a . b ". With no tags the view gets an empty string.
        if (sb.length() > 2) {
            String substring = sb.substring(0, sb.length() - 2);
            holder.texTabs.setText(substring);
        } else {
            holder.texTabs.setText(sb.toString());
        }
    }

    public class VH extends RecyclerView.ViewHolder {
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
        View container;

        public VH(View itemView) {
            super(itemView);
            container = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnAttentionClick {
        void onClick(int position, ImageView imageView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
