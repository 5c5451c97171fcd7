/*
 * Lists hot search entries in a RecyclerView, showing each entry's name and description and
 * reporting taps on a row by position to the OnItemClick handler. The handler is given to the
 * constructor and can be swapped with setOnItemClick. The data is set with setList and may be
 * null, in which case no rows are shown.
 */
package cn.weltetix.vplayer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.SearchHotBean;

import java.util.List;

public class HotSearchAdapter extends RecyclerView.Adapter<HotSearchAdapter.VH> {
    OnItemClick onItemClick;
    List<SearchHotBean.DataBean> list;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Only stores the reference; the caller must notify the adapter for the view to reflect a new
     * list.
     */
    public void setList(List<SearchHotBean.DataBean> list) {
        this.list = list;
    }

    public HotSearchAdapter(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_search_hot, null);
        VH vh = new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        holder.rlHotSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time; onItemClick must be non-null when a
                // row is tapped.
                onItemClick.onItemClick(position);
            }
        });
        holder.texTitle.setText(list.get(position).getName());
        holder.texInfo.setText(list.get(position).getDes());
    }

    @Override
    public int getItemCount() {
        return (list == null) ? 0 : list.size();
    }

    /**
     * ButterKnife.bind fills the annotated fields through HotSearchAdapter$VH_ViewBinding.
     */
    public static class VH extends RecyclerView.ViewHolder {
        View rootView;
        @BindView(R.id.tex_hot_search_title)
        TextView texTitle;
        @BindView(R.id.tex_hot_search_info)
        TextView texInfo;
        @BindView(R.id.rl_hot_search)
        LinearLayout rlHotSearch;

        public VH(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
