/*
 * Binds a list of category names in a RecyclerView, each cell showing a name and, in delete mode,
 * a delete icon. setList must be called before the adapter is bound, and setDleleteShow switches
 * the mode and rebinds every cell. A tap on any cell except position 0 is passed to
 * OnDeleteOnClick with that cell's position.
 */
package cn.weltetix.vplayer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weltetix.vplayer.R;

import java.util.List;

public class TypeMyAdapter extends RecyclerView.Adapter<TypeMyAdapter.VH> {
    public class VH extends RecyclerView.ViewHolder {
        TextView texTypeMy;
        ImageView imgTypeDelete;
        RelativeLayout rlType;

        public VH(View itemView) {
            super(itemView);

            texTypeMy = (TextView) itemView.findViewById(R.id.tex_type_my);
            imgTypeDelete = (ImageView) itemView.findViewById(R.id.img_type_delete);
            rlType = (RelativeLayout) itemView.findViewById(R.id.rl_type);


        }
    }

    private List<String> list;
    public boolean isDleleteShow;
    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    private OnDeleteOnClick onDeleteOnClick;

    public void setOnDeleteOnClick(OnDeleteOnClick onDeleteOnClick) {
        this.onDeleteOnClick = onDeleteOnClick;
    }

    /**
     * notifyDataSetChanged rebinds all cells so the icon visibility follows the new mode.
     */
    public void setDleleteShow(boolean dleleteShow) {
        isDleleteShow = dleleteShow;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.item_recycler_type_my, null);
        return new VH(inflate);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // The delete icon shows only in delete mode and never on a name containing "推荐". Every
        // branch sets the visibility, so a recycled cell doesn't keep a stale icon.
        if (isDleleteShow) {
            if (list.get(position).contains("推荐")) {
                holder.imgTypeDelete.setVisibility(View.GONE);

            } else {
                holder.imgTypeDelete.setVisibility(View.VISIBLE);

            }
        } else {
            holder.imgTypeDelete.setVisibility(View.GONE);
        }
        holder.rlType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is ignored. Other taps reach the listener whatever the mode, using
                // the position from the last bind, so the listener must be set first.
                if (position == 0) {
                    return;
                }
                onDeleteOnClick.onClick(position);
            }
        });
        holder.texTypeMy.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnDeleteOnClick {
        void onClick(int position);
    }
}
