// Stand-in for com.danikula.videocache.CacheListener (the app's fork of AndroidVideoCache), which no reachable registry serves.
package com.danikula.videocache;

import java.io.File;

/**
 * Told how much of a URL is in the cache, on the thread that caches it.
 */
public interface CacheListener {
    /**
     * @param cacheFile the file being written (name ending ".download"), or the finished file
     * @param percentsAvailable 0..100
     * @param speed bytes per second over the last interval
     */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable, long speed);
}
