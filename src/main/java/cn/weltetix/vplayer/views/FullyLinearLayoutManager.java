package cn.weltetix.vplayer.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager that measures all its items when its RecyclerView wraps its
 * content, so the list shows in full inside a scrolling parent.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        // LinearLayoutManager measures itself automatically (isAutoMeasureEnabled), so a
        // wrap_content RecyclerView lays out every item.
        super(context);
    }
}
