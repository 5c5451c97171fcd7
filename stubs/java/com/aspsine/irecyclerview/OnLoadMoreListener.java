// Stand-in for IRecyclerView's OnLoadMoreListener (com.aspsine:irecyclerview), which no reachable registry serves.
package com.aspsine.irecyclerview;

/**
 * Told when a scroll ends with the load-more footer, the last item, on screen.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
