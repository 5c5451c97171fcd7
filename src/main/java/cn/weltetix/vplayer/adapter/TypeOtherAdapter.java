/*
 * Binds a list of category names in a RecyclerView, each cell showing a name and, while delete
 * mode is on, an add icon. setList must be called before the adapter is bound, and setDleleteShow
 * switches the mode and rebinds every cell. A tap at any position goes to OnDeleteOnClick with
 * that position.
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

public class TypeOtherAdapter extends RecyclerView.Adapter<TypeOtherAdapter.VH> {

    public class VH extends RecyclerView.ViewHolder {
        TextView texTypeOther;
        ImageView imgTypeAdd;
        RelativeLayout rlType;

        public VH(View itemView) {
            super(itemView);
            texTypeOther = (TextView) itemView.findViewById(R.id.tex_type_other);
            // The add icon, shown only while isDleleteShow is true.
            imgTypeAdd = (ImageView) itemView.findViewById(R.id.img_type_add);
            rlType = (RelativeLayout) itemView.findViewById(R.id.rl_type);

        }
    }

    private List<String> list;

    public void setList(List<String> list) {
        this.list = list;
    }

    public boolean isDleleteShow;
    private List<String> ids;

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public List<String> getIds() {
        return ids;
    }

    private OnDeleteOnClick onDeleteOnClick;

    public void setOnDeleteOnClick(OnDeleteOnClick onDeleteOnClick) {
        this.onDeleteOnClick = onDeleteOnClick;
    }

    public void setDleleteShow(boolean dleleteShow) {
        // notifyDataSetChanged rebinds every cell so the add icon follows the new mode.
        isDleleteShow = dleleteShow;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.item_recycler_type_other, null);
        return new VH(inflate);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // Unlike TypeMyAdapter, no name is exempt, so the icon's visibility depends only on the
        // mode.
        if (isDleleteShow) {
            holder.imgTypeAdd.setVisibility(View.VISIBLE);
        } else {
            holder.imgTypeAdd.setVisibility(View.GONE);
        }
        // Every position, including 0, forwards the tap using the position captured at the last
        // bind; the listener must be set before the first tap.
        holder.rlType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteOnClick.onClick(position);
            }
        });
        holder.texTypeOther.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnDeleteOnClick {
        void onClick(int position);
    }
}
