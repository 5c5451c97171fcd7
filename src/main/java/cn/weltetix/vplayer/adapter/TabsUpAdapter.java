/*
 * Shows a row of tab labels in a RecyclerView and marks the tab at pos as selected, with an orange
 * label and an orange cursor bar. The host supplies the list with setTabs and a click listener,
 * then calls setPos to move the selection, which rebinds every row. Each bind also schedules a
 * delayed read of that tab's label width into the shared width field. When the selected tab is not
 * the first one, its cursor takes whatever value that field holds at bind time.
 */
package cn.weltetix.vplayer.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.weltetix.vplayer.R;

import java.util.List;

public class TabsUpAdapter extends RecyclerView.Adapter<TabsUpAdapter.VH> {

    List<String> tabs;
    /**
     * Index of the selected tab. As an int field it starts at 0, so the first tab is highlighted
     * before setPos is ever called.
     */
    private int pos;
    /**
     * Label width from the most recent delayed read. It is shared by all rows, so it holds the
     * width of whichever tab was measured last, and it is 0 until the first read runs.
     */
    int width;

    OnItemCilick mOnItemCilick;

    public void setTabs(List<String> tabs) {
        this.tabs = tabs;
    }

    public void setmOnItemCilick(TabsUpAdapter.OnItemCilick mOnItemCilick) {
        this.mOnItemCilick = mOnItemCilick;
    }

    public void setPos(int pos) {
        this.pos = pos;
        // notifyDataSetChanged rebinds every row, so both the previously selected tab and the new
        // one redraw their colors.
        notifyDataSetChanged();
    }

    public void setOnItemCilick(TabsUpAdapter.OnItemCilick onItemCilick) {
        this.mOnItemCilick = onItemCilick;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_recycler_tabs_up, null);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // Measure the tab once it is laid out; the width is used for the cursor on later binds
        holder.texTabsUp.postDelayed(new Runnable() {
            @Override
            public void run() {

                width=holder.texTabsUp.getWidth();
                Log.e("width",width+"");
            }
        },300);

        if (position == pos) {
            // setWidth takes pixels. The first tab uses a fixed 82 instead of the measured width,
            // which is still 0 on the first bind before any delayed read has run.
            if(position==0){
                holder.texCursor.setWidth(82);
                holder.texTabsUp.setTextColor(Color.parseColor("#ffae00"));
                holder.texCursor.setBackgroundColor(Color.parseColor("#ffae00"));
            }else{

                // Uses the latest measured width, which may come from a different tab or still be
                // 0 if no delayed read has finished.
                holder.texCursor.setWidth(width);
                holder.texTabsUp.setTextColor(Color.parseColor("#ffae00"));
                holder.texCursor.setBackgroundColor(Color.parseColor("#ffae00"));
            }

        } else {
            // Unselected rows keep their cursor width but paint the bar white instead of the
            // selection color.
            holder.texTabsUp.setTextColor(Color.parseColor("#252525"));
            holder.texCursor.setBackgroundColor(Color.WHITE);
        }


        holder.texTabsUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time. mOnItemCilick must be set before any
                // click, or this throws NullPointerException.
                mOnItemCilick.OnItemClick(position);

            }
        });

        holder.setData(tabs.get(position));

    }




    @Override
    public int getItemCount() {
        // With no list set, the adapter shows no rows instead of failing.
        return tabs == null ? 0 : tabs.size();
    }




    public interface OnItemCilick {
        void OnItemClick(int position);

    }


    public class VH extends RecyclerView.ViewHolder {


        @BindView(R.id.tex_cursor)
        TextView texCursor;
        View containView;


        @BindView(R.id.tex_tabs_up)
        TextView texTabsUp;



        public VH(View itemView) {
            super(itemView);
            // Both fields are filled here by findViewById, so the holder does not depend on a
            // separate binding step.
            texTabsUp = (TextView) itemView.findViewById(R.id.tex_tabs_up);
            texCursor=(TextView)itemView.findViewById(R.id.tex_cursor);
        }

        public void setData(String text) {
            texTabsUp.setText(text);
        }
    }
}
