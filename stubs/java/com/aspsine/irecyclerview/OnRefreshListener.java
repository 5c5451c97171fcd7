// Stand-in for IRecyclerView's OnRefreshListener (com.aspsine:irecyclerview), which no reachable registry serves.
package com.aspsine.irecyclerview;

/**
 * Told when the user has pulled the list down past the refresh header and let go.
 */
public interface OnRefreshListener {
    void onRefresh();
}
