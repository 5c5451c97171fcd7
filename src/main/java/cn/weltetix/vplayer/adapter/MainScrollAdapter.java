/*
 * Shows a list of strings in a RecyclerView, one text row per string. setStrings supplies the
 * list, onCreateViewHolder inflates item_list_scroll into a VH, and onBindViewHolder copies the
 * string at each position into that row's TextView. getItemCount reads the list size directly, so
 * setStrings must run before the adapter is attached.
 */
package cn.weltetix.vplayer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.weltetix.vplayer.R;

import java.util.List;

public class MainScrollAdapter  extends RecyclerView.Adapter<MainScrollAdapter.VH>{
    List<String> strings;
    public void setStrings(List<String> strings) {
        this.strings = strings;
    }
    @Override
    public MainScrollAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout params declared on the row's root view are not
        // applied.
        View rootView = View.inflate(parent.getContext(), R.layout.item_list_scroll, null);
        MainScrollAdapter.VH vh = new MainScrollAdapter.VH(rootView);
        return vh;
    }

    @Override
    public void onBindViewHolder(MainScrollAdapter.VH holder, int position) {
        holder.setData(strings.get(position));
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    /**
     * Looks up the TextView once per row, so rebinding a recycled row does no view search.
     */
    static class VH extends RecyclerView.ViewHolder{
        protected TextView texMainSrc;

        VH(View rootView){
            super(rootView);
            initView(rootView);
        }

        private void setData(String data) {
            texMainSrc.setText(data);

        }

        private void initView(View rootView){
            texMainSrc = (TextView) rootView.findViewById(R.id.tex_main_src);
        }
    }
}
