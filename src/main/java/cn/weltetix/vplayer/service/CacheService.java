/*
 * Queues videos for offline caching through a local HTTP caching proxy and tracks each one as a
 * VideoCacheInfo row in the DAO. Binder calls add, pause, restart and delete entries. Adding puts
 * the record in a pending map keyed by video id and its id in an ordered queue, then posts
 * CACHE_LOOP. A handler thread then caches the queued videos one at a time, blocking until the
 * proxy signals the end of each. Proxy progress callbacks update the record and a weakly held
 * client callback, while a second handler thread clears cached files of deleted entries.
 * Connectivity changes pause everything on mobile and requeue it on wifi; binder methods rely on
 * the DAO and handlers that initService creates on the first start command.
 */
package cn.weltetix.vplayer.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.VideoCacheInfo;
import cn.weltetix.vplayer.db.VideoCacheDao;
import cn.weltetix.vplayer.utils.NetUtil;
import cn.weltetix.vplayer.utils.SPUtils;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheService extends Service {
    private final static String TAG = "CacheServie";
    /**
     * Cache directory under the external storage root; initService creates it and hands it to the
     * proxy.
     */
    private final static String VIDEO_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DocoVoideo";
    private final static int CACHE_LOOP = 1;
    private final static int DELETE_LOOP = 2;

    /**
     * Set in initService just before getCacheProxyServer; the directory it holds at the first call
     * to that method is the one the proxy is built with.
     */
    private static File file;
	/**
	 * Same instance as mCacheServer, stored by initService; UrlFile and DeleteHandler go through
	 * it.
	 */
	private static HttpProxyCacheServer mCacheProxy = null;
	private static HttpProxyCacheServer mCacheServer;
	private VideoCacheDao mCacheDao;
	
	/**
	 * Double-checked lazy creation, so the whole process shares one proxy server, limited to 2048
	 * cached files.
	 */
	public static HttpProxyCacheServer getCacheProxyServer(){
        if (mCacheServer == null){
            synchronized (CacheService.class){
                if (mCacheServer == null){
                    mCacheServer = new HttpProxyCacheServer.Builder(App.getsIntance()).maxCacheFilesCount(2048).cacheDirectory(file).build();
                }
            }
        }

		return mCacheServer;
	}
	
	private NetBroadcastReceiver netBroadcastReceiverl;
	/**
	 * Only one listener is held; setNetWorkChange replaces any earlier one.
	 */
	private NetWorkChangeListener netWorkChange;
	
	public interface NetWorkChangeListener{
		public void netWorkMobile();
		public void netWorkWifi();
	}
	
	public void setNetWorkChange(NetWorkChangeListener netWorkChange){
		this.netWorkChange = netWorkChange;
	}

	/**
	 * Clears only when the given listener is the registered one, so removing a stale listener
	 * cannot drop a newer one.
	 */
	public void removeNetWorkChange(NetWorkChangeListener netWorkChange){
		if (this.netWorkChange == netWorkChange)
			this.netWorkChange = null;
	}
	
	/**
	 * Last seen network type; onNetChange compares against it so repeated broadcasts for the same
	 * type do nothing.
	 */
	private int mNetType;
	
	public class MyBinder extends Binder {
		public CacheService getService() {
			return CacheService.this;
		}
		
		public void registerDownloadCallback(IDownloadCallback callback){
			// Held weakly so registration does not keep the client alive; a second registration
			// replaces the first.
			mCallback = new WeakReference<CacheService.IDownloadCallback>(callback);
		}

		public void unregisterDownloadCallback(IDownloadCallback callback){
			if (mCallback != null && mCallback.get() == callback)
				mCallback = null;
		}
		
		/**
		 * Returns at most one unfinished entry followed by all finished rows. The unfinished one
		 * is the video being cached, else the queue head, else any pending entry, such as a paused
		 * one that is absent from the queue.
		 */
		public List<VideoCacheInfo> getVideoCacheInfos(){
			List<VideoCacheInfo> infos = new ArrayList<VideoCacheInfo>();
			if (mVideoDownloading != null){
				infos.add(mVideoDownloading);
			}else if(mDownloadVideoQueue.size() > 0){
				infos.add(nextDownloadPendingVideo());
			}else {
				Iterator<VideoCacheInfo> itr = mDownloadPendding.
					values().iterator();
				
				if (itr.hasNext())
					infos.add(itr.next());
			}
			
			List<VideoCacheInfo> finished = mCacheDao.getfinished();
			if (finished != null && finished.size() > 0)
				infos.addAll(finished);
			return infos;
		}
		
		/**
		 * Copy of all pending records in map iteration order, which is not insertion order.
		 */
		public  List<VideoCacheInfo> getVideoCachingInfos (){
			List<VideoCacheInfo> infos = new ArrayList<VideoCacheInfo>();
			infos.addAll(mDownloadPendding.values());
			return infos;
		}
		
		public VideoCacheInfo getVideoCacheInfo (String videoId){
			return mCacheDao.getByVideoId(videoId);
		}
		
		/**
		 * Sorted ascending by getId, so records with ids 5, 2, 9 come back as 2, 5, 9; empty list
		 * when nothing is pending.
		 */
		public List<VideoCacheInfo> getUnfinishedVideoCacheInfo (){
			List<VideoCacheInfo> infos = new ArrayList<VideoCacheInfo>();
			if (mDownloadPendding != null && mDownloadPendding.size() > 0) {
				infos.addAll(mDownloadPendding.values());
				Collections.sort(infos, new Comparator<VideoCacheInfo>() {
					@Override
					public int compare(VideoCacheInfo o1, VideoCacheInfo o2) {
						return new Integer(o1.getId()).compareTo(new Integer(o2.getId()));
					}
				});
			}
			return infos;
		}
		
		/**
		 * The record stays in the pending map so restart or resume can requeue it. Stopping the
		 * proxy for the matching id ends the blocking wait in startCahing, and the cache loop then
		 * sees PAUSED and leaves the record alone. An already paused record is not touched.
		 */
		public void pauseDownload(VideoCacheInfo videoCacheInfo){
			if(videoCacheInfo.getStatus() != VideoCacheInfo.STATUS_PAUSED){
				videoCacheInfo.setStatus(VideoCacheInfo.STATUS_PAUSED);
				mDownloadVideoQueue.remove(videoCacheInfo.getVideoId());
				if(mUrlFile != null)
					mUrlFile.pause(videoCacheInfo.getVideoId());
			}
		}
		
		/**
		 * addToQueue appends the id only if absent and resets the status to not started, so a
		 * paused record runs again.
		 */
		public void restartDownload(VideoCacheInfo videoCacheInfo) {
			addToQueue(videoCacheInfo);
		}
		
		public List<VideoCacheInfo> getFinishedVideoCacheInfo(){
			return mCacheDao.getfinished();
		}
		
		/**
		 * A SQLException is printed and swallowed; the caller gets no signal.
		 */
		public void updateVideoCacheInfo (VideoCacheInfo info){
			try {
				mCacheDao.update(info);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		public void deleteVideoCacheInfo(String videoId){
			// looked up before the row is deleted, so its cached file can be cleared
			VideoCacheInfo info = mCacheDao.getByVideoId(videoId);
			mCacheDao.deleteByVideoId(videoId);
			// Also stops the proxy if this id is the one being cached.
			cancelDownloadPending(videoId);
			if(info != null)
				mDeleteHandler.addDeleteFile(info.getVideoUrl());
		}
		
		/**
		 * A null record does nothing.
		 */
		public void deleteVideoCacheInfo(VideoCacheInfo info){
			if(info != null){
				mCacheDao.deleteByVideoId(info.getVideoId());
				cancelDownloadPending(info.getVideoId());
				mDeleteHandler.addDeleteFile(info.getVideoUrl());
			}
		}
		
		public void deleteVideoCacheInfo (List<VideoCacheInfo> infos ){
			try {
				// If this delete throws, pending entries are not cancelled and no files are queued
				// for clearing, since both steps come after it.
				mCacheDao.delete(infos);
				cancelDownloadPending(infos);
				for(VideoCacheInfo info : infos)
					mDeleteHandler.addDeleteFile(info.getVideoUrl());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		private synchronized void cancelDownloadPending(VideoCacheInfo info){
			cancelDownloadPending(info.getVideoId());
		}
		
		/**
		 * Removes the id from map and queue and stops caching when the active UrlFile holds this
		 * id. mVideoDownloading is cleared on a match even if the id was not pending.
		 */
		private synchronized void cancelDownloadPending(String videoId){
			if (mDownloadPendding.containsKey(videoId)){
				mDownloadPendding.remove(videoId);
				if(mDownloadVideoQueue.contains(videoId)){
					mDownloadVideoQueue.remove(videoId);
				}
				if (mUrlFile != null)
					mUrlFile.pause(videoId);
			}
			if (mVideoDownloading != null && mVideoDownloading.getVideoId().equals(videoId)){
				mVideoDownloading = null;
			}
		}
		
		private synchronized void cancelDownloadPending(List<VideoCacheInfo> infos){
			for(VideoCacheInfo info : infos){
				cancelDownloadPending(info.getVideoId());
			}
		}
		
		/**
		 * Returns 0 when saved and queued, -1 when a row with this video id already exists
		 * (nothing changes), and -2 when saving fails. A record already marked PAUSED is stored in
		 * the map but not queued.
		 */
		public synchronized int addToCache(VideoCacheInfo info){
			int res = 0;
			VideoCacheInfo oldInfo = mCacheDao.getByVideoId(info.getVideoId());
			if(oldInfo != null){
				res = -1;
			}else {
				try {
					mCacheDao.save(info);
					addToQueue(info, true);
				} catch (SQLException e) {
					e.printStackTrace();
					res = -2;
				}
			}
			return res;
		}
		
		/**
		 * True for any stored row, finished or not.
		 */
		public boolean isVideoCachedOrCaching(String videoId){
			VideoCacheInfo info =  mCacheDao.getByVideoId(videoId);
			if(info != null)
				return true;
			return false;
		}
	}
	
	private MyBinder mBinder = new MyBinder();
	
	@Override
	public int onStartCommand(Intent intent,  int flags, int startId){
		initService();
		return super.onStartCommand(intent, flags, startId);
	}

	
	@Override
	public void onStart(Intent intent, int startId){
		initService();
		super.onStart(intent, startId);
	}
	
	/**
	 * NoHttp download queue limited to one concurrent request.
	 */
	private DownloadQueue mDownloadQueue = new DownloadQueue(1);
	// read and changed from binder calls, the cache thread and the proxy's thread
	private Map<String, VideoCacheInfo> mDownloadPendding =  new ConcurrentHashMap<String, VideoCacheInfo>();
	/**
	 * Ordered ids waiting to be cached; the loop always works on index 0. Paused records sit in
	 * the map but not here.
	 */
	private List<String> mDownloadVideoQueue = new CopyOnWriteArrayList<String>(); 
	private WeakReference<IDownloadCallback> mCallback;
	private HandlerThread mHandlerThread;
	private HandlerThread mDeleteThread;
	private Handler mCacheHandler; 
	private DeleteHandler mDeleteHandler;
	private boolean bInited = false;
	private UrlFile mUrlFile;
	
	/**
	 * Order matters: DAO, directory, then proxy so it gets the directory. The threads are started
	 * before their handlers because getLooper needs a running thread. Unfinished rows are requeued
	 * last. On a mobile network they are marked paused and only put in the map, so nothing
	 * downloads until wifi.
	 */
	private synchronized void initService(){
		if(bInited){
			return;
		}
		Log.d(TAG, "service init");
		bInited = true;
		mCacheDao = VideoCacheDao.instance(this);
		file = new File(VIDEO_PATH);
	    if(!file.exists())
	        file.mkdir();
		mCacheProxy = getCacheProxyServer();
		mHandlerThread = new HandlerThread(CacheService.class.getSimpleName());
        mDeleteThread = new HandlerThread("DeleteService");
        mHandlerThread.start();
        mDeleteThread.start();
		mCacheHandler = new CacheHandler(mHandlerThread.getLooper());
        mDeleteHandler = new DeleteHandler(mDeleteThread.getLooper());
        List<VideoCacheInfo> infos = mCacheDao.getUnfinished();
        // Recorded here so the first connectivity broadcast only acts if the type actually
        // changed.
        mNetType = NetUtil.getNetworkState(this);
        boolean isMobileNet = false;
        if (NetUtil.getNetworkState(this) == NetUtil.NETWORK_MOBILE) {
            isMobileNet = true;
        }
		if (infos != null){
			for(VideoCacheInfo info : infos){
                if (isMobileNet){
                    info.setStatus(VideoCacheInfo.STATUS_PAUSED); //the start state is pause
                    addToQueue(info,true);
                }else {
                    addToQueue(info);
                }
            }


        }
	}
	
	/**
	 * Returns the record for the queue head without removing it, or null when the queue is empty
	 * or the head id has no record. The loop removes the id once it has finished with that record.
	 */
	private synchronized VideoCacheInfo nextDownloadPendingVideo (){
		VideoCacheInfo videoInfo = null;
		if(mDownloadVideoQueue.size() != 0){
			String vId = mDownloadVideoQueue.get(0);
			videoInfo = mDownloadPendding.get(vId);
		}
		return videoInfo;
	}

    /**
     * Flipped by the test broadcast; while true the cache loop treats storage as full whatever the
     * free space.
     */
    boolean isStorageFull = false;

    /**
     * Needs strictly more free blocks than the size rounded up by one block. For example, with a
     * 4096-byte block and a 10,000,000-byte video, 10,000,000 / 4096 = 2441, plus 1 gives 2442
     * blocks. A length of 0 needs 1 block.
     */
    private boolean hasEnoughSpace(long videoSize){
        StatFs stat = new StatFs(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
        long blockSize = stat.getBlockSize();
        long availbleBlocks = stat.getAvailableBlocks();

        Log.d(TAG, "availbleBlocks:" + availbleBlocks);
        Log.d(TAG, "blockSize:" + blockSize);

        long blocks = videoSize / blockSize + 1;
        if (availbleBlocks > blocks){
            return true;
        }

        return false;
    }
	/**
	 * Binds one url to the proxy. The constructor registers this object as the url's cache
	 * listener, so every instance must be unregistered after use, as the cache loop does.
	 */
	class UrlFile implements CacheListener{
		private String mUrl;
		private boolean bPause = false;
		private int mCurProgress;
		private long mCurSpeed;
		private String mProxyUrl;
		private String mVideoId;
		
		public UrlFile (String url, String videoId){
			mUrl = url;
			this.mVideoId = videoId;
			mCacheProxy.registerCacheListener(this, url);
			mProxyUrl = mCacheProxy.getProxyUrl(mUrl);
			Log.d(TAG, "url:" + mUrl);
			Log.d(TAG, "proxyUrl:" + mProxyUrl);
		}
		
		public String getLocalUrl(){
			
			return mProxyUrl;
		}
		
		/**
		 * Asks the proxy again instead of returning the url saved at construction, so after
		 * caching it gives the proxy's current answer for this url.
		 */
		public String getLocalUrlSync(){
			return mCacheProxy.getProxyUrl(mUrl);
		}
		
		public void unregisterCacheStatusListener() {
			mCacheProxy.unregisterCacheListener(this, mUrl);
		}

		/**
		 * Unconditional stop, used on shutdown and when pausing all downloads.
		 */
		public void pause () {

			bPause = true;
            Log.e("murl", mUrl);
            mCacheProxy.stopCaching(mUrl);
		}
		
		/**
		 * Acts only when the id matches this instance's video; empty or other ids are ignored.
		 */
		public void pause(String videoId){
 			if (!TextUtils.isEmpty(videoId) && videoId.equals(mVideoId)){
				bPause = true;
				Log.e("stop_url", mUrl);
				mCacheProxy.stopCaching(mUrl);
			}
		}
		
		// Blocks until the proxy signals that caching of this url has ended.
		public void startCahing() {
			final Object cachingLock = new Object();
			// The lock is held while startCaching is called and is only released by wait, so a
			// completion callback from another thread cannot notify before the wait begins.
			synchronized (cachingLock) {
				mCacheProxy.startCaching(mUrl, new Runnable() {

                    @Override
                    public void run() {
                        synchronized (cachingLock) {
							cachingLock.notifyAll();
                        }
                    }
				});
				
				try {
					// No timeout: returns when the callback runs or the thread is interrupted,
					// which is printed and ends the wait early.
					cachingLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		public long getLength(){
			return mCacheProxy.fileLength(mUrl);
		}
		
		public long getSpeed() {
			return mCurSpeed;
		}
		
		public boolean isCached(){
			return mCacheProxy.isCached(mUrl);
		}
	

		@Override
		public void onCacheAvailable(File cacheFile, String url, int percentsAvailable, long speed) {
			this.mCurProgress = percentsAvailable;
			if (mCallback != null && mCallback.get() != null)
				mCallback.get().onProgress(mVideoId, percentsAvailable, speed);
			updateVideoProgress(cacheFile, percentsAvailable);
		}
		
		/**
		 * Only records still in the pending map are updated, so deleted or finished ones are
		 * skipped. At 100% the ".download" suffix is stripped, e.g. "/v/a.mp4.download" becomes
		 * "/v/a.mp4".
		 */
		protected void updateVideoProgress(File cacheFile, int percentsAvailable) {
			try {
				VideoCacheInfo info =  mDownloadPendding.get(mVideoId);
				if (info != null){
					info.setDownProgress(percentsAvailable);
					if (percentsAvailable == 100){
						info.setLocalPath(cacheFile.getAbsolutePath().replace(".download", ""));
						info.setType(VideoCacheInfo.CACHED);
					}
					mCacheDao.update(info);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} 
	}
	
	/**
	 * Runs on mHandlerThread. One CACHE_LOOP message drains the queue serially, and ids added
	 * meanwhile are picked up because each pass rereads the head.
	 */
	class CacheHandler extends Handler{

		public CacheHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case CACHE_LOOP:
				boolean bHandleFull = false;
                int vt = 0;
				// Each pass takes the head, checks space, marks it started and stores it, blocks
				// in startCahing, then decides whether it finished.
				while(true) {
					VideoCacheInfo info = nextDownloadPendingVideo();
					if (info == null)
						break;
					
					Log.e("i", ""+vt++);
					Log.d(TAG, "cacheing " + info.getVideoUrl());	
					mUrlFile = new UrlFile(info.getVideoUrl() ,info.getVideoId());
                    long videoSize = mUrlFile.getLength();
                    // Without room, the UrlFile is dropped and the thread sleeps 10 s before
                    // retrying the same head. The full-storage broadcast is sent once per unbroken
                    // run of failed checks.
                    if(!hasEnoughSpace(videoSize) || isStorageFull){
                        mUrlFile.unregisterCacheStatusListener();
                        mUrlFile = null;

                        Log.d(TAG, "storage is full, handle full:" + bHandleFull);
                        if (!bHandleFull){
                            bHandleFull = true;
                            sendBroadcast(new Intent("native.storage.full.show"));
                        }

                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                     }

                    // Reset after a successful check so a later shortage broadcasts again.
                    bHandleFull = false;
					mVideoDownloading = info;
					info.setStatus(VideoCacheInfo.STATUS_STARTED);
					// refresh video started;
					if (info.getVideoSize() == null){
						info.setVideoSize(generateVideoSize(mUrlFile.getLength()));
					}
					// Starts as the proxy url; completion or the 100% callback replaces it.
					if (info.getLocalPath() == null){
						info.setLocalPath(mUrlFile.getLocalUrl());
                        Log.e("zzm","localUrl ==="+mUrlFile.getLocalUrl());
					}
					
					try {
						mCacheDao.update(info);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					
					mUrlFile.startCahing();
					
					// Finished: removed from map and queue and marked cached with the proxy's
					// latest url.
					if (mUrlFile.isCached()){
						mDownloadPendding.remove(info.getVideoId());
						mDownloadVideoQueue.remove(info.getVideoId());

						try{
							info.setType(VideoCacheInfo.CACHED);
							info.setLocalPath(mUrlFile.getLocalUrlSync());
							mCacheDao.update(info);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					} else if (info.getStatus() == VideoCacheInfo.STATUS_STARTED) {
						// caching failed (not paused nor cancelled): leave it paused, so the queue goes on
						mDownloadVideoQueue.remove(info.getVideoId());
						info.setStatus(VideoCacheInfo.STATUS_PAUSED);
					}
					
					Log.d(TAG, "cacheing end filesize:" + mUrlFile.getLength() + " cached:" + mUrlFile.isCached());
					mUrlFile.unregisterCacheStatusListener();
					// Cleared so getVideoCacheInfos falls back to the queue head.
					mVideoDownloading = null;

				}
			default:
				break;
			}
		}
		
	}
	/**
	 * Record currently being cached, set and cleared by the cache loop; getVideoCacheInfos reports
	 * it first.
	 */
	private VideoCacheInfo mVideoDownloading = null;

	
	public interface  IDownloadCallback{
		void onProgress(String videoId, int process, long speed);
	}
	
	/**
	 * Request ids ("what") are looked up as video id strings, e.g. 42 maps to key "42".
	 */
	DownloadListener mDownloadResponseListener = new DownloadListener() {

		@Override
		public void onDownloadError(int what, Exception exception) {
			
		}

		@Override
		public void onStart(int what, boolean isResume, long beforeLength, Headers header,  final long allCount) {
			VideoCacheInfo info = mDownloadPendding.get(String.valueOf(what));
			info.setVideoSize(generateVideoSize(allCount));
			info.setStatus(VideoCacheInfo.STATUS_STARTED);
			mVideoDownloading = info;
			try {
				mCacheDao.update(info);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Log.d(TAG, "start download " + what + " isResume:" + isResume);
		}
		
		@Override
		public void onProgress(int what, int progrees, long fileCount, long speed) {
			if(mCallback != null && mCallback.get() != null){
				mCallback.get().onProgress(String.valueOf(what), progrees, speed);
				try{
					VideoCacheInfo info =  mDownloadPendding.get(String.valueOf(what));
					if (info != null){
						info.setDownProgress(progrees);
						mCacheDao.update(info);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFinish(int what, String filePath) {
			VideoCacheInfo info = mDownloadPendding.get(String.valueOf(what));
			if (info != null){
				info.setLocalPath(filePath);
				info.setType(VideoCacheInfo.CACHED);
				try {
					mCacheDao.update(info);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				info.setStatus(VideoCacheInfo.STATUS_STOPED);
				mDownloadPendding.remove(info.getVideoId());
			}
			
			List<VideoCacheInfo> infos = new ArrayList<VideoCacheInfo>();
			if(mDownloadPendding != null && mDownloadPendding.size() > 0){
				infos.addAll(mDownloadPendding.values());
				mVideoDownloading = infos.get(0);
			}else {
				mVideoDownloading = null;
			}
		}
		
		@Override
		public void onCancel(int what) {

		}
		
	};
	
	

	
	/**
	 * Appends the id only if absent and always resets the status, so a paused record resumes.
	 * CACHE_LOOP is posted only if none is waiting, because a running loop already rereads the
	 * queue.
	 */
	private synchronized void addToQueue(VideoCacheInfo info){
        if (!mDownloadVideoQueue.contains(info.getVideoId())) mDownloadVideoQueue.add(info.getVideoId());
        mDownloadPendding.put(info.getVideoId(), info);
        info.setStatus(VideoCacheInfo.STAUS_NO_START);

		if(!mCacheHandler.hasMessages(CACHE_LOOP)){
			mCacheHandler.sendEmptyMessage(CACHE_LOOP);
		}
	}

	/**
	 * Keeps paused records out of the queue; non-paused ones are appended without a duplicate
	 * check.
	 */
	private synchronized void addToQueue(VideoCacheInfo info, boolean b) {
		mDownloadPendding.put(info.getVideoId(), info);
		if ( info.getStatus()!= VideoCacheInfo.STATUS_PAUSED){
			info.setStatus(VideoCacheInfo.STAUS_NO_START);
			mDownloadVideoQueue.add(info.getVideoId());
		}
		if (!mCacheHandler.hasMessages(CACHE_LOOP)) {
			mCacheHandler.sendEmptyMessage(CACHE_LOOP);
		}
	}

	/**
	 * Puts the id at the head so it is cached right after the current video.
	 */
	private synchronized void addToPrevQueue(VideoCacheInfo info){
		mDownloadVideoQueue.add(0, info.getVideoId());
		mDownloadPendding.put(info.getVideoId(), info);
		info.setStatus(VideoCacheInfo.STAUS_NO_START);
		if(!mCacheHandler.hasMessages(CACHE_LOOP)){
			mCacheHandler.sendEmptyMessage(CACHE_LOOP);
		}
	}


	/**
	 * Same body as addToPrevQueue.
	 */
	private synchronized void addToPreQueue(VideoCacheInfo info) {
		mDownloadVideoQueue.add(0, info.getVideoId());
		mDownloadPendding.put(info.getVideoId(), info);
		info.setStatus(VideoCacheInfo.STAUS_NO_START);
		if(!mCacheHandler.hasMessages(CACHE_LOOP)){
			mCacheHandler.sendEmptyMessage(CACHE_LOOP);
		}
	}
	
	/**
	 * Runs on its own thread; the url list is guarded by the synchronized accessors and drained by
	 * one DELETE_LOOP message.
	 */
	class DeleteHandler extends Handler{
		private List<String> deleteUrlFiles = new ArrayList<String>();
		
		public DeleteHandler(Looper looper) {
			super(looper);
		}
		
		/**
		 * A url already waiting is not added twice; a message is posted only when none is pending.
		 */
		public synchronized void addDeleteFile(String url){
			if(!deleteUrlFiles.contains(url)){
				deleteUrlFiles.add(url);
			}
			
			if (!hasMessages(DELETE_LOOP))
				sendEmptyMessage(DELETE_LOOP);
		}
		
		public synchronized String nextDeleteFile(){
			if (deleteUrlFiles.size() > 0){
				return deleteUrlFiles.remove(0);
			}
			
			return null;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case DELETE_LOOP:
				while(true){
					String url = nextDeleteFile();
					if (url == null)
						break;
					if( mCacheProxy != null){
						mCacheProxy.clearCache(url);	
					}
				}
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Integer division truncates: 1,572,864 gives "1MB". Since the tests are strict, 1,048,576
	 * gives "1024KB" and 1024 gives "1024B".
	 */
	private String generateVideoSize(long fileLength){
		if (fileLength > 1024 * 1024 ){
			return ( fileLength / 1024 / 1024 ) + "MB";
		}
		else if (fileLength > 1024) {
			return (fileLength / 1024) + "KB";
		}
		return fileLength + "B";
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		regist();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (netBroadcastReceiverl != null) {
			unregisterReceiver(netBroadcastReceiverl);
		}
		if (mUrlFile != null) {
			mUrlFile.unregisterCacheStatusListener();
			mUrlFile.pause();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Clearing the queue makes the loop stop after the current video. Records stay in the map as
	 * paused with zero speed, and stopping the proxy ends the blocking wait, after which the loop
	 * sees PAUSED.
	 */
	private synchronized void pauseAllDownloads(){
        mDownloadVideoQueue.clear();
        mVideoDownloading = null;
		Collection<VideoCacheInfo> infos = mDownloadPendding.values();
		for(VideoCacheInfo info : infos){
			info.setStatus(VideoCacheInfo.STATUS_PAUSED);
			info.setDownloadSpeed(0L);
		}
		if(mUrlFile != null){
			mUrlFile.pause();
		}
	}
	
	/**
	 * Requeues every pending record in ascending id order; addToQueue resets paused ones to not
	 * started.
	 */
	private synchronized void resumeAllDownloads(){
		Collection<VideoCacheInfo> infos = mBinder.getUnfinishedVideoCacheInfo();
		for(VideoCacheInfo info : infos){
			addToQueue(info);
		}

	}
	/**
	 * Flipped by the test connectivity broadcast: the first one acts as mobile and pauses, the
	 * second as wifi and resumes.
	 */
	boolean isMoble = false;
	private void registerTestReceiver(){
		IntentFilter filter =  new IntentFilter();
		filter.addAction("native.test.CONNECTIVITY_CHANGE");
        filter.addAction("native.test.STORAGE_FULL");
		filter.addAction("native.storage.full.show");
		
		registerReceiver(new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(action.equals("native.test.CONNECTIVITY_CHANGE")){
					isMoble = isMoble ? false : true;
					if(isMoble){
						pauseAllDownloads();
						if (netWorkChange != null) {
							netWorkChange.netWorkMobile();
						}
					}else {
						resumeAllDownloads();
						if (netWorkChange != null) {
							netWorkChange.netWorkWifi();
						}
					}
				}else if (action.equals("native.test.STORAGE_FULL")){
                    // Each broadcast toggles the simulated full state.
                    isStorageFull = isStorageFull ? false : true;
				}
				else if(action.equals("native.storage.full.show")){
					showStorageFullDialog();
				}
			}
		}, filter);
	}
	/**
	 * A dialog shown from a service has no activity window, so it is given the system alert window
	 * type; the OK view dismisses it.
	 */
	private void showStorageFullDialog (){
		AlertDialog.Builder builder = new  AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_storage_full, null);
		builder.setView(view);
		final Dialog dialog = builder.create();
		
		TextView okButton = (TextView) view.findViewById(R.id.tv_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
	

	
	/**
	 * Registers the real connectivity receiver and the test receiver, and adds a handler to
	 * NetBroadcastReceiver's shared listener list.
	 */
	private void regist(){
		netBroadcastReceiverl  = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); //监听网络变化
        registerReceiver(netBroadcastReceiverl, filter);

        registerTestReceiver();
		NetBroadcastReceiver.mListeners.add(new NetBroadcastReceiver.NetEventHandler() {
			@Override
			public void onNetChange() {
			    // The "isWifi" preference defaults to true; when false, network changes are
			    // ignored and mNetType is not updated.
			    boolean isCache = (Boolean)SPUtils.get(CacheService.this,"isWifi",true);
			    if (isCache){
                    int newType = NetUtil.getNetworkState(CacheService.this);
                    // Acts only on a type change; types other than mobile or wifi just update
                    // mNetType.
                    if(newType != mNetType){
                        mNetType = newType;
                        if(NetUtil.getNetworkState(CacheService.this) == NetUtil.NETWORK_MOBILE){
                            pauseAllDownloads();
							if (netWorkChange != null) {
								netWorkChange.netWorkMobile();
							}
                        }else if(NetUtil.getNetworkState(CacheService.this) == NetUtil.NETWORK_WIFI){
                            resumeAllDownloads();
							if (netWorkChange != null) {
								netWorkChange.netWorkWifi();
							}
                        }
                    }
                }
			}
		});
		
	}
}
