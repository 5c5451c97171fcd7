/*
 * Feeds a RecyclerView with topic rows from a list that the adapter only reads. Each bind fills
 * the row from one DataBean and installs fresh click listeners. Row taps pass the bean to
 * OnItemClick, and like taps pass positions to OnLikeOnClick; both callbacks are optional, and
 * taps are ignored while they are unset. Holders find their views once when inflated and are
 * reused across binds.
 */
package cn.weltetix.vplayer.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.TpTopic;
import cn.weltetix.vplayer.entry.Constans;
import cn.weltetix.vplayer.utils.PhoneNumHint;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Lists forum topics: avatar, author, tagged text, time and likes. The list is the caller's,
 * which changes it and notifies. A like tap reports the data position and the row's layout
 * position in the IRecyclerView (which puts its header rows before the data).
 */
public class TpTopicAdapter extends RecyclerView.Adapter<TpTopicAdapter.VH> {
    private Activity mActivity;
    private List<TpTopic.DataBean> list;
    private OnItemClick onItemClick;
    private OnLikeOnClick onLikeOnClick;

    public TpTopicAdapter(Activity ctx, List<TpTopic.DataBean> list) {
        this.mActivity = ctx;
        this.list = list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnLikeOnClick(OnLikeOnClick onLikeOnClick) {
        this.onLikeOnClick = onLikeOnClick;
    }

    public interface OnItemClick {
        void onItemClick(TpTopic.DataBean bean);
    }

    public interface OnLikeOnClick {
        void OnClick(int position, int layoutPosition);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mActivity).inflate(R.layout.item_tp_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        final TpTopic.DataBean bean = list.get(position);
        // When the nickname is empty, the name falls back to the phone number passed through
        // PhoneNumHint.hint.
        holder.texName.setText(TextUtils.isEmpty(bean.getNickname()) ? PhoneNumHint.hint(bean.getTel()) : bean.getNickname());
        // 话题类型 1 为求片，其余为分享；标签着色
        String tag = "1".equals(bean.getT_type()) ? "#求片# " : "#分享# ";
        SpannableString content = new SpannableString(tag + (bean.getT_content() == null ? "" : bean.getT_content()));
        // The span covers characters 0 to 4, the four visible tag characters, and leaves the
        // trailing space uncoloured: for "#求片# " it colours "#求片#". Both tags have the same
        // length, so the fixed end fits either one.
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#ffae00")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.texContent.setText(content);
        holder.texTime.setText(bean.getT_puttime());
        holder.tvZan.setText(bean.getZ_num());
        // Only status 1 shows the liked icon; any other value shows the topic as not liked.
        holder.ivZan.setImageResource(bean.getStatus() == 1 ? R.mipmap.like : R.mipmap.like_off);

        String uImg = bean.getU_img();
        // A path containing "./public" loses its first character and gets the image base URL in
        // front, so "./public/upload/a.jpg" becomes BASE_IMG_URL + "/public/upload/a.jpg". Other
        // values are loaded as they are.
        if (!TextUtils.isEmpty(uImg) && uImg.contains("./public")) {
            uImg = Constans.BASE_IMG_URL + uImg.substring(1);
        }
        // An empty path loads the login icon resource instead. dontAnimate skips the fade-in, and
        // the same icon shows while a URL is loading.
        Glide.with(mActivity)
                .load(TextUtils.isEmpty(uImg) ? R.mipmap.login_icon : uImg)
                .dontAnimate()
                .placeholder(R.mipmap.login_icon)
                .into(holder.imgIcon);

        // Listeners are replaced on every bind, so a reused holder never reports the bean of the
        // row it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClick(bean);
                }
            }
        });
        holder.llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLikeOnClick != null) {
                    // position is the data index fixed when the row was bound, while
                    // getLayoutPosition is read at tap time. The two differ by the number of rows
                    // placed before the data.
                    onLikeOnClick.OnClick(position, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter reports no rows until a list is present.
        return list == null ? 0 : list.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView texName;
        TextView texContent;
        TextView texTime;
        View llZan;
        ImageView ivZan;
        TextView tvZan;

        /**
         * Views are found once per inflated row. llZan stays a plain View because it only takes
         * clicks.
         */
        VH(View itemView) {
            super(itemView);
            imgIcon = (ImageView) itemView.findViewById(R.id.img_tp_icon);
            texName = (TextView) itemView.findViewById(R.id.tex_tp_name);
            texContent = (TextView) itemView.findViewById(R.id.tex_tp_content);
            texTime = (TextView) itemView.findViewById(R.id.tex_tp_time);
            llZan = itemView.findViewById(R.id.ll_zan);
            ivZan = (ImageView) itemView.findViewById(R.id.iv_zan);
            tvZan = (TextView) itemView.findViewById(R.id.tv_zan);
        }
    }
}
