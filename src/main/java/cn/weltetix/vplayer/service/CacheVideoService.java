/*
 * Caches videos for offline play through one shared HttpProxyCacheServer. Binder calls save a
 * record through VideoCacheDao, then add it to a pending map and an ordered id queue. A CACHE_LOOP
 * message on a dedicated handler thread takes the queue head, wraps its URL in UrlFile and blocks
 * until the proxy stops caching, then marks the record cached or paused. Progress reaches the
 * registered callback and the DAO through UrlFile's CacheListener. Deletes go to a second thread
 * that clears proxy cache files. initService must run through onStartCommand or onStart before
 * binder calls that touch the DAO or handlers, because those fields stay null until then.
 */
package cn.weltetix.vplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.bean.VideoCacheInfo;
import cn.weltetix.vplayer.db.VideoCacheDao;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheVideoService extends Service {
  /**
   * initService creates this directory if it is missing; mkdir creates only the last level, so the
   * parent must already exist.
   */
  private static final String VIDEO_PATH =
      Environment.getExternalStorageDirectory().getAbsolutePath() + "/Doco";
  private static final String TAG = "CacheServie";
  /**
   * The message codes for the two handler threads; callers send one only when none is pending, and
   * each handler drains its whole list per message.
   */
  private static final int CACHE_LOOP = 1;
  private static final int DELETE_LOOP = 2;
  /**
   * The process-wide proxy, built lazily by getCacheProxyServer and cleared in onDestroy.
   */
  private static HttpProxyCacheServer mCacheServer;
  private MyBinder mBinder = new MyBinder();
  private DownloadQueue mDownloadQueue = new DownloadQueue(1);
  /**
   * Holds every unfinished record, keyed by video id. A paused record stays here but leaves
   * mDownloadVideoQueue, so restartDownload can queue it again. Binder calls, the cache thread and
   * the proxy's thread all use it, so it is a concurrent map.
   */
  private Map<String, VideoCacheInfo> mDownloadPendding = new ConcurrentHashMap<>();
  /**
   * Video ids in the order the cache loop takes them; the head is removed once it is cached,
   * paused, cancelled or has failed.
   */
  private List<String> mDownloadVideoQueue = new CopyOnWriteArrayList<>();
  private Map<String, VideoCacheInfo> mPaused = new HashMap<>();
  /**
   * Held weakly so the service does not keep the listener alive; the caller must keep its own
   * reference or progress updates stop.
   */
  private WeakReference<IDownloadCallback> mCallback;
  private VideoCacheDao mCacheDao;
  /**
   * Wraps the video currently being cached; the cache loop replaces it on each iteration, and
   * pause, cancel and onDestroy act on the latest one.
   */
  private UrlFile mUrlFile;
  private HandlerThread mHandlerThread;
  private HandlerThread mDeleteThread;
  private Handler mCacheHandler;
  private DeleteHandler mDeleteHandler;
  /**
   * What getVideoCacheInfos reports as in progress; the cache loop sets it before caching and
   * clears it afterwards.
   */
  private VideoCacheInfo mVideoDownloading = null;
  /**
   * Set inside synchronized initService so the threads and handlers are created once, even though
   * both start callbacks call it.
   */
  private boolean bInited = false;
  DownloadListener mDownloadResponseListener = new DownloadListener() {
    @Override public void onDownloadError(int what, Exception exception) {
    }

    // The request code is the video id as a number, so the record is found by
    // String.valueOf(what). The total length becomes a size label, for example 3,145,728 bytes
    // gives "3MB", and the started status is saved.
    @Override public void onStart(final int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
      VideoCacheInfo videoCacheInfo = mDownloadPendding.get(String.valueOf(what));
      videoCacheInfo.setVideoSize(generateVideoSize(allCount));
      videoCacheInfo.setStatus(VideoCacheInfo.STATUS_STARTED);
      mVideoDownloading = videoCacheInfo;
      try {
        mCacheDao.update(videoCacheInfo);
      } catch (SQLException e) {
        e.printStackTrace();
      }
      Log.d(TAG, "start download " + what + " isResume:" + isResume);
    }

    // Progress is forwarded and saved only while a callback is registered and still alive.
    @Override public void onProgress(int what, int progress, long fileCount, long speed) {
      if (mCallback != null && mCallback.get() != null) {
        mCallback.get().onProgress(String.valueOf(what), progress, speed);

        try {
          VideoCacheInfo videoCacheInfo = mDownloadPendding.get(String.valueOf(what));
          if (videoCacheInfo != null) {
            videoCacheInfo.setDownProgress(progress);
            mCacheDao.update(videoCacheInfo);
          }
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }
    }

    // Saves the final path and cached type, then drops the record from the pending map so later
    // lookups by this id find nothing.
    @Override public void onFinish(int what, String filePath) {
      VideoCacheInfo videoCacheInfo = mDownloadPendding.get(String.valueOf(what));
      if (videoCacheInfo != null) {
        videoCacheInfo.setLocalPath(filePath);
        videoCacheInfo.setType(VideoCacheInfo.CACHED);
        try {
          mCacheDao.update(videoCacheInfo);
        } catch (SQLException e) {
          e.printStackTrace();
        }
        videoCacheInfo.setStatus(VideoCacheInfo.STATUS_STOPED);
        mDownloadPendding.remove(videoCacheInfo.getVideoId());
      }
      List<VideoCacheInfo> videoCacheInfos = new ArrayList<>();
      // Map order is unspecified, so any remaining record may become the current one.
      if (mDownloadPendding == null || mDownloadPendding.size() <= 0) {
        mVideoDownloading = null;
      } else {
        videoCacheInfos.addAll(mDownloadPendding.values());
        mVideoDownloading = videoCacheInfos.get(0);
      }
    }

    @Override public void onCancel(int what) {

    }
  };
  /**
   * Instance-side copy of the shared proxy, set in initService; the cache loop, UrlFile and the
   * delete thread all use it.
   */
  private static HttpProxyCacheServer mCacheProxy = null;

  /**
   * Both start entry points run initService, so whichever Android calls sets the service up.
   */
  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    initService();
    return super.onStartCommand(intent, flags, startId);
  }

  @Override public void onStart(Intent intent, int startId) {
    initService();
    super.onStart(intent, startId);
  }

  /**
   * Double-checked creation under the class lock builds one proxy with the application context,
   * keeping at most 2048 cached files.
   */
  public static HttpProxyCacheServer getCacheProxyServer() {
    if (mCacheServer == null) { synchronized (CacheVideoService.class) {
      if (mCacheServer == null) {
        mCacheServer = new HttpProxyCacheServer.Builder(App.getsIntance()).maxCacheFilesCount(2048).build();
      }
    }
    }
    return mCacheServer;
  }

  /**
   * Registers an empty listener for the URL, then returns the proxy address that players use to
   * read the video through the cache.
   */
  public static String getCachedPath(String url) {
    HttpProxyCacheServer proxyServer = getCacheProxyServer();
    if (proxyServer != null) {
      proxyServer.registerCacheListener(new CacheListener() {
        @Override public void onCacheAvailable(File cacheFile, String url, int percentsAvailable, long speed) {

        }
      }, url);
      return proxyServer.getProxyUrl(url);
    }
    return null;
  }

  /**
   * Starts the cache and delete threads, then queues every unfinished record from the DAO in the
   * order returned, so caching resumes after the service restarts.
   */
  private synchronized void initService() {
    if (!bInited) {
      Log.d(TAG, "service init");
      bInited = true;
      mCacheDao = VideoCacheDao.instance(this);
      File videoCachePath = new File(VIDEO_PATH);
      if (!videoCachePath.exists()) {
        videoCachePath.mkdir();
      }
      mCacheProxy = CacheVideoService.getCacheProxyServer();
      mHandlerThread = new HandlerThread("CacheService");
      mDeleteThread = new HandlerThread("DeleteService");
      mHandlerThread.start();
      mDeleteThread.start();
      mCacheHandler = new CacheHandler(mHandlerThread.getLooper());
      mDeleteHandler = new DeleteHandler(mDeleteThread.getLooper());

      List<VideoCacheInfo> unfinishedVideos = mCacheDao.getUnfinished();
      if (unfinishedVideos != null) {
        for (VideoCacheInfo info : unfinishedVideos) {
          addToQueue(info);
        }
      }
    }
  }

  /**
   * Returns the head without removing it, so the loop picks the same video again until it is
   * cached, paused, cancelled or has failed.
   */
  private synchronized VideoCacheInfo nextDownloadPendingVideo() {
    if (mDownloadVideoQueue.size() == 0) {
      return null;
    }
    String videoId = mDownloadVideoQueue.get(0);
    return mDownloadPendding.get(videoId);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    mCacheProxy.shutdown();
    // A shut-down proxy serves nothing, so the next getCacheProxyServer builds a new one.
    mCacheServer = null;
    if (mUrlFile != null) {
      mUrlFile.unregisterCacheStatusListener();
      mUrlFile.pause();
    }
  }

  @Override public IBinder onBind(Intent intent) {
    return mBinder;
  }

  /**
   * Appends the id and resets the status to not started. A message is sent only if none is
   * waiting; a loop that is already running picks up the new tail while it drains the queue.
   */
  private synchronized void addToQueue(VideoCacheInfo info) {
    mDownloadVideoQueue.add(info.getVideoId());
    mDownloadPendding.put(info.getVideoId(), info);
    info.setStatus(VideoCacheInfo.STAUS_NO_START);
    if (!mCacheHandler.hasMessages(CACHE_LOOP)) {
      mCacheHandler.sendEmptyMessage(CACHE_LOOP);
    }
  }

  /**
   * Puts the id at the head so it is taken next. The video being cached moves to index 1, but the
   * loop removes it by id, so the new head is taken when it ends.
   */
  private synchronized void addToPrevQueue(VideoCacheInfo info) {
    mDownloadVideoQueue.add(0, info.getVideoId());
    mDownloadPendding.put(info.getVideoId(), info);
    info.setStatus(VideoCacheInfo.STAUS_NO_START);
    if (!mCacheHandler.hasMessages(CACHE_LOOP)) {
      mCacheHandler.sendEmptyMessage(CACHE_LOOP);
    }
  }

  /**
   * Same as addToPrevQueue: inserts at the head, stores the record and wakes the loop if no
   * message is pending.
   */
  private synchronized void addToPreQueue(VideoCacheInfo info) {
    mDownloadVideoQueue.add(0, info.getVideoId());
    mDownloadPendding.put(info.getVideoId(), info);
    info.setStatus(VideoCacheInfo.STAUS_NO_START);
    if (!mCacheHandler.hasMessages(CACHE_LOOP)) {
      mCacheHandler.sendEmptyMessage(CACHE_LOOP);
    }
  }

  /**
   * Thresholds are strict and division truncates: 1,572,864 gives "1MB", 2048 gives "2KB", and
   * exactly 1024 gives "1024B".
   */
  private String generateVideoSize(long length) {
    if (length > 1024 * 1024) {
      return length / 1024 / 1024 + "MB";
    } else if (length > 1024) {
      return length / 1024 + "KB";
    }
    return length + "B";
  }

  public interface IDownloadCallback {
    /**
     * The speed comes from the download listener or from the proxy.
     */
    public void onProgress(String videoId, int progress, long speed);
  }

  public class MyBinder extends Binder {
    /**
     * Replaces any earlier callback; only one listener receives progress.
     */
    public void registerDownloadCallback(IDownloadCallback callback) {
      mCallback = new WeakReference<>(callback);
    }

    /**
     * Puts one unfinished record first (the current one, else the queue head, else any pending
     * record), followed by the finished records from the DAO.
     */
    public List<VideoCacheInfo> getVideoCacheInfos() {
      List<VideoCacheInfo> videoCacheInfos = new ArrayList<>();
      if (mVideoDownloading != null) {
        videoCacheInfos.add(mVideoDownloading);
      } else if (mDownloadVideoQueue.size() > 0) {
        videoCacheInfos.add(nextDownloadPendingVideo());
      } else {
        Collection<VideoCacheInfo> pending = mDownloadPendding.values();
        Iterator<VideoCacheInfo> itr = pending.iterator();
        if (itr.hasNext()) {
          videoCacheInfos.add(itr.next());
        }
      }
      List<VideoCacheInfo> finished = mCacheDao.getfinished();
      if (finished != null && finished.size() > 0) {
        videoCacheInfos.addAll(finished);
      }
      return videoCacheInfos;
    }

    /**
     * Returns a new list, so callers can change it without touching the pending map.
     */
    public List<VideoCacheInfo> getVideoCachingInfos() {
      List<VideoCacheInfo> videoCacheInfos = new ArrayList<>();
      videoCacheInfos.addAll(mDownloadPendding.values());
      return videoCacheInfos;
    }

    public VideoCacheInfo getVideoCacheInfo(String videoId) {
      return mCacheDao.getByVideoId(videoId);
    }

    public List<VideoCacheInfo> getUnfinishedVideoCacheInfo() {
      List<VideoCacheInfo> unfinished = new ArrayList<>();
      if (mDownloadPendding == null || mDownloadPendding.size() <= 0) {
        return unfinished;
      }
      unfinished.addAll(mDownloadPendding.values());
      // Sorted by DAO id so callers get a stable order despite the map.
      Collections.sort(unfinished, new Comparator<VideoCacheInfo>() {
        @Override public int compare(VideoCacheInfo o1, VideoCacheInfo o2) {
          return (new Integer(o1.getId())).compareTo(new Integer(o2.getId()));
        }
      });
      return unfinished;
    }

    /**
     * Marks the record paused and removes it from the queue but leaves it in the pending map.
     * After startCahing returns, the cache loop sees the paused status and does not touch it
     * again.
     */
    public void pauseDownload(VideoCacheInfo info) {
      if (info.getStatus() != VideoCacheInfo.STATUS_PAUSED) {
        info.setStatus(VideoCacheInfo.STATUS_PAUSED);
        mDownloadVideoQueue.remove(info.getVideoId());
        if (mUrlFile != null) {
          mUrlFile.pause(info.getVideoId());
        }
      }
    }

    /**
     * Appends to the queue tail and resets the status, so a resumed video waits behind the others.
     */
    public void restartDownload(VideoCacheInfo info) {
      addToQueue(info);
    }

    public List<VideoCacheInfo> getFinishedVideoCacheInfo() {
      return mCacheDao.getfinished();
    }

    public void updateVideoCacheInfo(VideoCacheInfo videoCacheInfo) {
      try {
        mCacheDao.update(videoCacheInfo);
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }

    /**
     * Deletes the row, stops any pending caching for it, then queues its URL so the delete thread
     * can clear the proxy's file.
     */
    public void deleteVideoCacheInfo(String videoId) {
      // Look the record up before it is removed so its cached file can be cleared
      VideoCacheInfo videoCacheInfo = mCacheDao.getByVideoId(videoId);
      mCacheDao.deleteByVideoId(videoId);
      cancelDownloadPending(videoId);
      if (videoCacheInfo != null) {
        mDeleteHandler.addDeleteFile(videoCacheInfo.getVideoUrl());
      }
    }

    /**
     * Same steps as the id overload, but uses the given record's URL without reading the DAO
     * first.
     */
    public void deleteVideoCacheInfo(VideoCacheInfo videoCacheInfo) {
      if (videoCacheInfo == null) {
        return;
      }
      mCacheDao.deleteByVideoId(videoCacheInfo.getVideoId());
      cancelDownloadPending(videoCacheInfo.getVideoId());
      mDeleteHandler.addDeleteFile(videoCacheInfo.getVideoUrl());
    }

    /**
     * If the batch delete throws, no record is cancelled and no file is cleared.
     */
    public void deleteVideoCacheInfo(List<VideoCacheInfo> videoCacheInfos) {
      try {
        mCacheDao.delete(videoCacheInfos);
        cancelDownloadPending(videoCacheInfos);
        for (VideoCacheInfo info : videoCacheInfos) {
          mDeleteHandler.addDeleteFile(info.getVideoUrl());
        }

      } catch (SQLException e) {
        e.printStackTrace();
      }
    }

    private synchronized void cancelDownloadPending(VideoCacheInfo videoCacheInfo) {
      cancelDownloadPending(videoCacheInfo.getVideoId());
    }

    /**
     * Acts only on ids still pending. It removes the id from both structures, so the loop's
     * nextDownloadPendingVideo skips the video, and then stops the proxy.
     */
    private synchronized void cancelDownloadPending(String videoId) {
      if (mDownloadPendding.containsKey(videoId)) {
        mDownloadPendding.remove(videoId);
        if (mDownloadVideoQueue.contains(videoId)) {
          mDownloadVideoQueue.remove(videoId);
        }
        if (mUrlFile != null) {
          mUrlFile.pause(videoId);
        }
      }
    }

    private synchronized void cancelDownloadPending(List<VideoCacheInfo> videoCacheInfos) {
      for (VideoCacheInfo info : videoCacheInfos) {
        cancelDownloadPending(info.getVideoId());
      }
    }

    /**
     * Returns -1 if a record with this video id already exists, 0 once it is saved and queued, and
     * -2 if saving fails; on -2 nothing is queued.
     */
    public synchronized int addToCache(VideoCacheInfo video) {
      VideoCacheInfo cacheInfo = mCacheDao.getByVideoId(video.getVideoId());
      if (cacheInfo != null) {
        return -1;
      } else {
        try {
          mCacheDao.save(video);
          addToQueue(video);
          return 0;
        } catch (SQLException e) {
          e.printStackTrace();
          return -2;
        }
      }
    }

    /**
     * True for any stored record, finished or still caching.
     */
    public boolean isVideoCachedOrCaching(String videoId) {
      VideoCacheInfo cacheInfo = mCacheDao.getByVideoId(videoId);
      return cacheInfo != null;
    }
  }

  /**
   * Collects URLs whose cache files should be cleared. Binder threads add to the list while the
   * delete thread drains it, so both access methods are synchronized.
   */
  class DeleteHandler extends Handler {
    private List<String> deleteUrlFiles = new ArrayList<>();

    public DeleteHandler(Looper looper) {
      super(looper);
    }

    public synchronized void addDeleteFile(String url) {
      // Ignores a URL that is already waiting, so each file is cleared once per batch.
      if (!deleteUrlFiles.contains(url)) {deleteUrlFiles.add(url);}
      if (!hasMessages(DELETE_LOOP)) {sendEmptyMessage(DELETE_LOOP);}
    }

    public synchronized String nextDeleteFile() {
      return deleteUrlFiles.size() > 0 ? deleteUrlFiles.remove(0) : null;
    }

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case DELETE_LOOP:
          String url;
          // Drains until empty, so a URL added during the loop is handled by the same message.
          while ((url = nextDeleteFile()) != null) {
            if (mCacheProxy != null) {
              mCacheProxy.clearCache(url);
            }
          }
          break;
      }
    }
  }

  /**
   * Runs the blocking cache loop on its own thread so binder and main-thread calls are never held
   * up by a download.
   */
  class CacheHandler extends Handler {

    public CacheHandler(Looper looper) {
      super(looper);
    }

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case CACHE_LOOP:
          Log.d(TAG, "enter cache loop");
          VideoCacheInfo videoCacheInfo;
          // Each pass takes the current head; a video leaves the queue only by being cached,
          // paused, cancelled or failing, which ends the loop when the queue empties.
          while ((videoCacheInfo = nextDownloadPendingVideo()) != null) {
            Log.d(TAG, "cacheing " + videoCacheInfo.getVideoUrl());
            mUrlFile = new UrlFile(videoCacheInfo.getVideoUrl(), videoCacheInfo.getVideoId());
            mVideoDownloading = videoCacheInfo;
            videoCacheInfo.setStatus(VideoCacheInfo.STATUS_STARTED);
            // Size and local path are filled only on the first attempt; the local path saved is
            // the proxy URL, not a file path.
            if (videoCacheInfo.getVideoSize() == null) {
              videoCacheInfo.setVideoSize(generateVideoSize(mUrlFile.getLength()));
            }
            if (videoCacheInfo.getLocalPath() == null) {
              videoCacheInfo.setLocalPath(mUrlFile.getLocalUrl());
            }
            try {
              mCacheDao.update(videoCacheInfo);
            } catch (SQLException e) {
              e.printStackTrace();
            }
            // The thread waits here until the proxy ends caching, whether the file is complete or
            // it was stopped.
            mUrlFile.startCahing();
            // The video leaves the queue here when the proxy reports the whole file as cached, or
            // when caching failed, which leaves it paused.
            if (mUrlFile.isCached()) {
              mDownloadPendding.remove(videoCacheInfo.getVideoId());
              mDownloadVideoQueue.remove(videoCacheInfo.getVideoId());
              try {
                videoCacheInfo.setType(VideoCacheInfo.CACHED);
                mCacheDao.update(videoCacheInfo);
              } catch (SQLException e) {
                e.printStackTrace();
              }
            } else if (videoCacheInfo.getStatus() == VideoCacheInfo.STATUS_STARTED) {
              // neither paused nor cancelled
              mDownloadVideoQueue.remove(videoCacheInfo.getVideoId());
              // Paused records stay in the pending map, so restartDownload can queue them again.
              videoCacheInfo.setStatus(VideoCacheInfo.STATUS_PAUSED);
            }
            Log.d(TAG,
                "cacheing end filesize:" + mUrlFile.getLength() + " cached:" + mUrlFile.isCached());
            mVideoDownloading = null;
          }
          break;
      }
    }
  }

  /**
   * Ties one URL to its video id. The constructor registers it as the proxy's cache listener for
   * that URL, so proxy progress updates the callback and the stored record.
   */
  class UrlFile implements CacheListener {
    private String mVideoId;
    private String mUrl;
    private String mProxyUrl;
    private int mCurProgress;
    private boolean bPause = false;
    private long mCurSpeed;

    public UrlFile(String url, String videoId) {
      this.mUrl = url;
      this.mVideoId = videoId;
      mCacheProxy.registerCacheListener(this, url);
      mProxyUrl = mCacheProxy.getProxyUrl(mUrl);
      Log.d(TAG, "url:" + mUrl);
      Log.d(TAG, "proxyUrl:" + mProxyUrl);
    }

    public String getLocalUrl() {
      return mProxyUrl;
    }

    public void unregisterCacheStatusListener() {
      mCacheProxy.unregisterCacheListener(this, mUrl);
    }

    public void pause() {
      bPause = true;
      mCacheProxy.stopCaching(mUrl);
    }

    /**
     * bPause is set only when the id matches this video, but stopCaching is called for this
     * wrapper's URL in every case.
     */
    public void pause(String videoId) {
      if (!TextUtils.isEmpty(videoId)) {
        if (videoId.equals(this.mVideoId)) {
          bPause = true;
        }
      }
      Log.e("stop_url", mUrl);
      mCacheProxy.stopCaching(mUrl);
    }

    // Blocks the calling thread until the proxy signals that caching has ended
    public void startCahing() {
      // The lock is taken before startCaching and held until wait releases it, so the
      // end-of-caching runnable cannot send notifyAll before this thread is waiting.
      final Object cachingLock = new Object();
      synchronized (cachingLock) {
        mCacheProxy.startCaching(mUrl, new Runnable() {
          @Override public void run() {
            synchronized (cachingLock) {
              cachingLock.notifyAll();
            }
          }
        });
        try {
          cachingLock.wait();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }

    /**
     * Length as reported by the proxy for the source URL; the cache loop turns it into the size
     * label on the first attempt.
     */
    public long getLength() {
      return mCacheProxy.fileLength(mUrl);
    }

    public long getSpeed() {
      return mCurSpeed;
    }

    public boolean isCached() {
      return mCacheProxy.isCached(mUrl);
    }

    /**
     * Keeps the latest percentage, forwards it with the speed to the callback, then saves it to
     * the record.
     */
    @Override public void onCacheAvailable(File cacheFile, String url, int percentsAvailable, long speed) {
      mCurProgress = percentsAvailable;
      if (mCallback != null && mCallback.get() != null) {
        mCallback.get().onProgress(mVideoId, percentsAvailable, speed);
      }
      updateVideoProgress(percentsAvailable);
    }

    /**
     * Saves only while the record is still pending; at 100 percent it also marks the type cached,
     * before the cache loop checks isCached.
     */
    protected void updateVideoProgress(int percentsAvailable) {
      try {
        VideoCacheInfo info = mDownloadPendding.get(mVideoId);
        if (info != null) {
          info.setDownProgress(percentsAvailable);
          if (percentsAvailable == 100) {
            info.setType(VideoCacheInfo.CACHED);
          }
          mCacheDao.update(info);
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }
}
