// Stand-in for com.danikula.videocache.HttpProxyCacheServer (the app's fork of AndroidVideoCache), which no reachable registry serves.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches whole videos in a folder. startCaching downloads a URL over HTTP on a worker thread into
 * "NAME.download", resuming a partial file with a Range request, reports percent and speed to the
 * URL's listeners, and renames the file to NAME when it is complete. Beyond maxCacheFilesCount
 * complete files, the least recently used are deleted.
 * <p>
 * No local proxy socket is run: getProxyUrl gives the cached file's file:// URI once the file is
 * complete, and the source URL until then, so a player streams what is not cached yet.
 */
public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";
    private static final String TEMP_SUFFIX = ".download";
    private static final int TIMEOUT_MS = 15000;
    private static final long REPORT_INTERVAL_NANOS = 500L * 1000 * 1000;
    private static final int HTTP_RANGE_NOT_SATISFIABLE = 416;

    private final File mCacheRoot;
    private final int mMaxCacheFilesCount;
    private final Map<String, List<CacheListener>> mListeners = new HashMap<String, List<CacheListener>>();
    private final Map<String, CachingTask> mTasks = new HashMap<String, CachingTask>();
    private final Map<String, Long> mLengths = new ConcurrentHashMap<String, Long>();

    private HttpProxyCacheServer(File cacheRoot, int maxCacheFilesCount) {
        mCacheRoot = cacheRoot;
        mMaxCacheFilesCount = maxCacheFilesCount;
        if (!mCacheRoot.exists() && !mCacheRoot.mkdirs()) {
            Log.w(TAG, "cannot create " + mCacheRoot);
        }
    }

    public static final class Builder {
        private final Context mContext;
        private File mCacheRoot;
        /**
         * With no count set, trim never deletes anything here. The library's builder defaults to a
         * total-size limit of 512 MB instead, and also offers maxCacheSize, which this stub lacks.
         */
        private int mMaxCacheFilesCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            Context application = context.getApplicationContext();
            mContext = application != null ? application : context;
        }

        public Builder cacheDirectory(File file) {
            mCacheRoot = file;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            mMaxCacheFilesCount = count;
            return this;
        }

        /**
         * Without a folder, caches in "video-cache" under the app's external (else internal) cache.
         */
        public HttpProxyCacheServer build() {
            File root = mCacheRoot;
            if (root == null) {
                File base = mContext.getExternalCacheDir();
                root = new File(base != null ? base : mContext.getCacheDir(), "video-cache");
            }
            return new HttpProxyCacheServer(root, mMaxCacheFilesCount);
        }
    }

    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            cached.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cached).toString();
        }
        return url;
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    public void registerCacheListener(CacheListener listener, String url) {
        // There is no null check here, so a null listener or url is simply stored. The library's
        // registerCacheListener throws a NullPointerException for either.
        synchronized (mListeners) {
            List<CacheListener> listeners = mListeners.get(url);
            if (listeners == null) {
                listeners = new ArrayList<CacheListener>();
                mListeners.put(url, listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregisterCacheListener(CacheListener listener, String url) {
        synchronized (mListeners) {
            List<CacheListener> listeners = mListeners.get(url);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Returns at once; downloads the whole URL on a worker thread and runs onEnd there when the
     * file is complete, caching is stopped or has failed.
     */
    public void startCaching(String url, Runnable onEnd) {
        CachingTask task = new CachingTask(url, onEnd);
        synchronized (mTasks) {
            task.mPrevious = mTasks.put(url, task);
            if (task.mPrevious != null) {
                task.mPrevious.stop();
            }
        }
        task.mThread = new Thread(task, "videocache " + cacheName(url));
        task.mThread.setDaemon(true);
        task.mThread.start();
    }

    public void stopCaching(String url) {
        synchronized (mTasks) {
            CachingTask task = mTasks.get(url);
            if (task != null) {
                task.stop();
            }
        }
    }

    /**
     * The source's whole length in bytes: the cached file's, or asked of the server; 0 if unknown.
     */
    public long fileLength(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            return cached.length();
        }
        Long known = mLengths.get(url);
        if (known != null) {
            return known;
        }
        HttpURLConnection connection = null;
        try {
            connection = open(url, "bytes=0-0");
            int code = connection.getResponseCode();
            long total = code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL
                    ? totalLength(connection, 0) : -1;
            if (total >= 0) {
                mLengths.put(url, total);
                return total;
            }
        } catch (IOException e) {
            Log.w(TAG, "length of " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return 0;
    }

    /**
     * Stops caching the URL and deletes its complete and partial files.
     */
    public void clearCache(String url) {
        stopCaching(url);
        mLengths.remove(url);
        File cached = cacheFile(url);
        File temp = tempFile(url);
        if (cached.exists() && !cached.delete()) {
            Log.w(TAG, "cannot delete " + cached);
        }
        if (temp.exists() && !temp.delete()) {
            Log.w(TAG, "cannot delete " + temp);
        }
    }

    /**
     * Only the caching threads are stopped, and registered listeners stay in place. The library's
     * shutdown also shuts down its per-URL clients and closes its proxy server socket.
     */
    public void shutdown() {
        synchronized (mTasks) {
            for (CachingTask task : mTasks.values()) {
                task.stop();
            }
        }
    }

    private File cacheFile(String url) {
        return new File(mCacheRoot, cacheName(url));
    }

    private File tempFile(String url) {
        return new File(mCacheRoot, cacheName(url) + TEMP_SUFFIX);
    }

    /**
     * MD5 of the URL, with the extension of its path (e.g. ".mp4").
     */
    private static String cacheName(String url) {
        String extension = "";
        String path = Uri.parse(url).getPath();
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
                extension = path.substring(dot);
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return name + extension;
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static HttpURLConnection open(String url, String range) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        return connection;
    }

    /**
     * The whole length from a 206's Content-Range ("bytes 0-0/1234"), else offset plus the
     * Content-Length; -1 if the server does not say.
     */
    private static long totalLength(HttpURLConnection connection, long offset) {
        long total = parseTotal(connection.getHeaderField("Content-Range"));
        if (total >= 0) {
            return total;
        }
        String contentLength = connection.getHeaderField("Content-Length");
        if (contentLength == null) {
            return -1;
        }
        try {
            return offset + Long.parseLong(contentLength.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static long parseTotal(String contentRange) {
        if (contentRange == null) {
            return -1;
        }
        int slash = contentRange.lastIndexOf('/');
        try {
            return slash < 0 ? -1 : Long.parseLong(contentRange.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void notifyListeners(String url, File file, int percents, long speed) {
        List<CacheListener> listeners;
        synchronized (mListeners) {
            List<CacheListener> registered = mListeners.get(url);
            listeners = registered == null ? new ArrayList<CacheListener>() : new ArrayList<CacheListener>(registered);
        }
        for (CacheListener listener : listeners) {
            listener.onCacheAvailable(file, url, percents, speed);
        }
    }

    /**
     * Deletes the least recently used complete files beyond mMaxCacheFilesCount, never keep.
     */
    private void trim(File keep) {
        File[] files = mCacheRoot.listFiles();
        if (files == null) {
            return;
        }
        List<File> complete = new ArrayList<File>();
        for (File file : files) {
            if (file.isFile() && !file.getName().endsWith(TEMP_SUFFIX)) {
                complete.add(file);
            }
        }
        if (complete.size() <= mMaxCacheFilesCount) {
            return;
        }
        File[] oldestFirst = complete.toArray(new File[0]);
        Arrays.sort(oldestFirst, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        int excess = complete.size() - mMaxCacheFilesCount;
        for (int i = 0; i < oldestFirst.length && excess > 0; i++) {
            if (!oldestFirst[i].equals(keep) && oldestFirst[i].delete()) {
                excess--;
            }
        }
    }

    private final class CachingTask implements Runnable {
        private final String mUrl;
        private final Runnable mOnEnd;
        private CachingTask mPrevious;
        private Thread mThread;
        private volatile boolean mStopped;
        private volatile HttpURLConnection mConnection;

        CachingTask(String url, Runnable onEnd) {
            mUrl = url;
            mOnEnd = onEnd;
        }

        void stop() {
            mStopped = true;
            HttpURLConnection connection = mConnection;
            if (connection != null) {
                connection.disconnect();
            }
        }

        @Override
        public void run() {
            try {
                // A stopped earlier task for the same URL may still hold the partial file.
                if (mPrevious != null) {
                    mPrevious.mThread.join();
                }
                if (!mStopped) {
                    download();
                }
            } catch (IOException e) {
                if (!mStopped) {
                    Log.w(TAG, "caching " + mUrl + " failed", e);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                synchronized (mTasks) {
                    if (mTasks.get(mUrl) == this) {
                        mTasks.remove(mUrl);
                    }
                }
                if (mOnEnd != null) {
                    mOnEnd.run();
                }
            }
        }

        private void download() throws IOException {
            File cached = cacheFile(mUrl);
            if (cached.exists()) {
                notifyListeners(mUrl, cached, 100, 0);
                return;
            }
            File temp = tempFile(mUrl);
            long offset = temp.length();
            HttpURLConnection connection = open(mUrl, offset > 0 ? "bytes=" + offset + "-" : null);
            mConnection = connection;
            try {
                int code = connection.getResponseCode();
                if (code == HTTP_RANGE_NOT_SATISFIABLE && offset > 0) {
                    // The partial file is as long as the source, or longer than a changed source.
                    if (parseTotal(connection.getHeaderField("Content-Range")) == offset) {
                        finish(temp, cached, 0);
                    } else if (!temp.delete()) {
                        Log.w(TAG, "cannot delete " + temp);
                    }
                    return;
                }
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code + " for " + mUrl);
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    // The server sent the whole file, not the range.
                    offset = 0;
                }
                long total = totalLength(connection, offset);
                if (total >= 0) {
                    mLengths.put(mUrl, total);
                }
                long speed = copy(connection.getInputStream(), temp, offset, total);
                if (!mStopped) {
                    finish(temp, cached, speed);
                }
            } finally {
                mConnection = null;
                connection.disconnect();
            }
        }

        /**
         * Writes the body to temp (appending after offset bytes) and reports progress, at most 99
         * percent, every half second until stopped. Returns the last speed in bytes per second.
         */
        private long copy(InputStream in, File temp, long offset, long total) throws IOException {
            long have = offset;
            long speed = 0;
            long intervalStart = System.nanoTime();
            long intervalBytes = 0;
            OutputStream out = new FileOutputStream(temp, offset > 0);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while (!mStopped && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    have += read;
                    intervalBytes += read;
                    long elapsed = System.nanoTime() - intervalStart;
                    if (elapsed >= REPORT_INTERVAL_NANOS && !mStopped) {
                        speed = intervalBytes * 1000L * 1000 * 1000 / elapsed;
                        intervalStart += elapsed;
                        intervalBytes = 0;
                        int percents = total > 0 ? (int) Math.min(99, have * 100 / total) : 0;
                        notifyListeners(mUrl, temp, percents, speed);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (!mStopped && total >= 0 && have < total) {
                throw new IOException("connection closed at " + have + " of " + total + " bytes");
            }
            if (speed == 0) {
                long elapsed = Math.max(1, System.nanoTime() - intervalStart);
                speed = intervalBytes * 1000L * 1000 * 1000 / elapsed;
            }
            return speed;
        }

        private void finish(File temp, File cached, long speed) throws IOException {
            if (!temp.renameTo(cached)) {
                throw new IOException("cannot rename " + temp + " to " + cached);
            }
            cached.setLastModified(System.currentTimeMillis());
            notifyListeners(mUrl, cached, 100, speed);
            trim(cached);
        }
    }
}
