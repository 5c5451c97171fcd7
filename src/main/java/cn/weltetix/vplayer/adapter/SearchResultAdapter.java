/*
 * Fills each search result row with a cover loaded by Glide and a title. In the title, every
 * non-overlapping match of the search name gets a ForegroundColorSpan. setLists and setName only
 * store their values, so the caller must notify to redraw. With no list there are no rows, and
 * with an empty name nothing is highlighted.
 */
package cn.weltetix.vplayer.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.SearchResultBean;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Lists search results by cover and name, with each occurrence of the searched name set by
 * setName highlighted in the title.
 */
public class SearchResultAdapter extends BaseAdapter {
    private List<SearchResultBean.DataBean> lists;
    private String name;

    public void setLists(List<SearchResultBean.DataBean> lists) {
        this.lists = lists;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Only reached with a list, since getCount is 0 while it is null.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
        }
        SearchResultBean.DataBean bean = lists.get(position);
        // A null title becomes empty, so the search and the SpannableString below never get null.
        String title = bean.getName() == null ? "" : bean.getName();
        SpannableString spannable = new SpannableString(title);
        // This check also prevents an endless loop, because indexOf("") matches at every index and
        // the step below would add 0.
        if (!TextUtils.isEmpty(name)) {
            // The search resumes after the end of each match. For "abcab" and "ab" it spans 0 and
            // 3, then finds -1 and stops; for "aaa" and "aa" it spans only 0.
            for (int start = title.indexOf(name); start >= 0; start = title.indexOf(name, start + name.length())) {
                // A new span object is made for each match, because one span instance can be
                // attached only once.
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A00")), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        ((TextView) convertView.findViewById(R.id.tex_search_result_name)).setText(spannable);
        Glide.with(parent.getContext())
                .load(bean.getCover())
                .dontAnimate()
                .placeholder(R.drawable.loadimg)
                .into((ImageView) convertView.findViewById(R.id.img_search_result));
        return convertView;
    }
}
