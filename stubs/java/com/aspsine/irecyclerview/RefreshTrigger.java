// Stand-in for IRecyclerView's RefreshTrigger (com.aspsine:irecyclerview), which no reachable registry serves.
package com.aspsine.irecyclerview;

/**
 * Implemented by a refresh header view; IRecyclerView reports each stage of the pull to it.
 */
public interface RefreshTrigger {
    /** A pull begins; headerHeight is the header's full height, finalHeight the height it settles at. */
    void onStart(boolean automatic, int headerHeight, int finalHeight);

    /** The header is now shown moved pixels high. */
    void onMove(boolean finished, boolean automatic, int moved);

    /** Refreshing has begun. */
    void onRefresh();

    /** The finger has let go. */
    void onRelease();

    /** Refreshing has finished. */
    void onComplete();

    /** The header is hidden again. */
    void onReset();
}
