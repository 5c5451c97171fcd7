/*
 * Shows every available interest tag as a toggle button and tracks which ones are chosen, allowing
 * at most four to be added by tapping. Selection is kept in instance as a map from position to tag
 * id, with clickNum counting the entries. On a row's first bind, a tag that also appears in the
 * user's own list is selected automatically; later taps add or remove it. Both lists must be set
 * before binding, and callers read the chosen ids through getInstance.
 */
package cn.weltetix.vplayer.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.InterestTabBean;
import cn.weltetix.vplayer.utils.ToastUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class InteresRecyclerAdapter extends RecyclerView.Adapter<InteresRecyclerAdapter.VH> {
    private List<InterestTabBean.DataBean.AllTagBean> allTagBeen;
    private List<InterestTabBean.DataBean.MyTagBean> myTagBeen;
    /**
     * Incremented and decremented together with each put and remove on instance in this class.
     */
    private int clickNum = 0;
    /**
     * Maps adapter position to the selected tag's id; getInstance returns this map itself, so
     * callers see later changes.
     */
    private HashMap<Integer,String> instance = new HashMap<>();
    /**
     * Positions bound at least once: the user's own tags are chosen on a row's first bind only.
     */
    private HashSet<Integer> bound = new HashSet<>();

    public void setAllTagBeen(List<InterestTabBean.DataBean.AllTagBean> allTagBeen) {
        this.allTagBeen = allTagBeen;
    }

    public void setMyTagBeen(List<InterestTabBean.DataBean.MyTagBean> myTagBeen){
        this.myTagBeen = myTagBeen;
    }

    public HashMap<Integer,String> getInstance(){
        return instance;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interest_recycler, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        holder.btn.setText(allTagBeen.get(position).getTag_name());
        // A one-element array lets the click listener change the flag: 0 means selected, 1 means
        // not selected. A row bound again keeps the choice held in instance.
        int[] finalFlag = {instance.containsKey(position) ? 0 : 1};
        holder.btn.setActivated(finalFlag[0] == 0);
        boolean first = bound.add(position);
        // The loop stops at the first user tag whose name equals this row's. With user tags
        // ["a","b"] and row tag "b", i=0 mismatches and clears the button, then i=1 matches,
        // selects it, counts it and records its id. With no match the row ends unselected; with an
        // empty user list the flag taken from instance stands.
        for (int i = 0; first && i < myTagBeen.size(); i++) {
            String tag_name = myTagBeen.get(i).getTag_name();
            String tag_name1 = allTagBeen.get(position).getTag_name();
            Log.e("tagname", tag_name + "---" + tag_name1);
            if (!tag_name.equals(tag_name1)) {
                holder.btn.setActivated(false);
                finalFlag[0] = 1;
            } else {
                holder.btn.setActivated(true);
                finalFlag[0] = 0;
                clickNum++;
                instance.put(position, allTagBeen.get(position).getId());
                break;
            }
        }
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deselecting is always allowed, while selecting is refused with a toast once
                // clickNum reaches four, so taps never push the count past four.
                if (finalFlag[0] == 0) {
                    holder.btn.setActivated(false);
                    finalFlag[0] = 1;
                    clickNum--;
                    instance.remove(position);
                } else {
                    if (clickNum < 4) {
                        holder.btn.setActivated(true);
                        finalFlag[0] = 0;
                        clickNum++;
                        instance.put(position, allTagBeen.get(position).getId());
                    } else {
                        ToastUtils.showShortToast("最多只能选择4个");
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return allTagBeen == null ? 0 : allTagBeen.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private Button btn;

        public VH(View view) {
            super(view);
            btn = (Button) view.findViewById(R.id.btn_recycler_interest);
        }
    }
}
