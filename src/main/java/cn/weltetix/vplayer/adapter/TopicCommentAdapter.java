/*
 * Supplies a fixed three rows of the video comment layout to a ListView. It binds no data to the
 * name or icon views; each row only wires its more label to report the row's position through
 * OnMoreOnClcik.
 */
package cn.weltetix.vplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.views.CircleImageView;

public class TopicCommentAdapter extends BaseAdapter {


    OnMoreOnClcik onMoreOnClcik;

    public void setOnMoreOnClcik(TopicCommentAdapter.OnMoreOnClcik onMoreOnClcik) {
        this.onMoreOnClcik = onMoreOnClcik;
    }

    @Override
    public int getCount() {
        // The row count is fixed at 3, independent of any data.
        return 3;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {


        ViewHolder viewHolder;
        if (view == null || !(view.getTag() instanceof ViewHolder)) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_video_comment, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The listener is replaced on every bind so a recycled row reports its current position.
        // onMoreOnClcik must be set before a click, or the call throws NullPointerException.
        viewHolder.texCommentMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMoreOnClcik.OnClick(i);

            }
        });

        return view;
    }

    public interface OnMoreOnClcik{
        void OnClick(int  p);

    }

    /**
     * Holds the row's views, looked up once by id when the row is inflated and stored in the row's
     * tag.
     */
    static class ViewHolder {

        protected TextView texCommentName;
        protected TextView texCommentMore;
        protected CircleImageView imgCommentIcon;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            imgCommentIcon=(CircleImageView) rootView.findViewById(R.id.img_comment_icon);
            texCommentName=(TextView)rootView.findViewById(R.id.tex_comment_name);
            texCommentMore=(TextView)rootView.findViewById(R.id.tex_comment_more);
        }

    }
}
