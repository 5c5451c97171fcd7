// Stand-in for com.pili.pldroid.player.PLMediaPlayer (PLDroidPlayer), which no reachable registry serves; it plays through android.media.MediaPlayer.
package com.pili.pldroid.player;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;

/**
 * A video player over android.media.MediaPlayer with PLDroidPlayer's calls and callbacks.
 * <p>
 * It keeps track of the player's state, so calls made before the media is prepared are held:
 * start() and seekTo() take effect once prepared, and position and duration read 0 until then (the
 * position reads the seek target until the seek completes). Failures to open the source come to
 * the error listener, on the main looper, as well as any MediaPlayer error, with PLDroidPlayer's
 * codes: -2 invalid source, -5 network I/O, -11 stream lost, -110 timeout, -1 other. Info codes
 * 3 (first frame), 701 and 702 (buffering) pass through; where the platform reports no first frame
 * (no video output) it is reported once playback has run for half a second.
 */
public class PLMediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp, int preparedTime);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height, int videoSar, int videoDen);
    }

    private static final String TAG = "PLMediaPlayer";
    private static final int ERROR_UNKNOWN = -1;
    private static final int ERROR_INVALID_URL = -2;
    private static final int ERROR_IO = -5;
    private static final int ERROR_STREAM_DISCONNECTED = -11;
    private static final int ERROR_TIMEOUT = -110;
    private static final int ERROR_INVALID_OPERATION = -38;
    private static final int INFO_VIDEO_RENDERING_START = 3;
    private static final long FIRST_FRAME_CHECK_MS = 500;

    private final AVOptions mOptions;
    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> mMetadata = new HashMap<String, String>();

    private OnPreparedListener mOnPreparedListener;
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    private boolean mPrepared;
    private boolean mFailed;
    private boolean mReleased;
    private boolean mStartRequested;
    private boolean mFirstFrameReported;
    private boolean mDebugLogging;
    private long mPendingSeek = -1;
    private int mSeeksInFlight;
    private long mPrepareStartTime;

    private final Runnable mFirstFrameCheck = new Runnable() {
        @Override
        public void run() {
            if (!mReleased && mPrepared && !mFirstFrameReported && isPlaying()) {
                mFirstFrameReported = true;
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(PLMediaPlayer.this, INFO_VIDEO_RENDERING_START,
                            (int) (SystemClock.elapsedRealtime() - mPrepareStartTime));
                }
            }
        }
    };

    public PLMediaPlayer(Context context, AVOptions options) {
        mOptions = options != null ? options : new AVOptions();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                handlePrepared();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!mReleased && mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(PLMediaPlayer.this);
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handleError(what, extra);
                return true;
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == INFO_VIDEO_RENDERING_START) {
                    mFirstFrameReported = true;
                }
                return !mReleased && mOnInfoListener != null && mOnInfoListener.onInfo(PLMediaPlayer.this, what, extra);
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (!mReleased && mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(PLMediaPlayer.this, percent);
                }
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mMetadata.put("width", String.valueOf(width));
                mMetadata.put("height", String.valueOf(height));
                if (!mReleased && mOnVideoSizeChangedListener != null) {
                    // The sample aspect ratio always comes through as 1 and 1 in this stub,
                    // whereas PLDroidPlayer passes the values it reads from the stream.
                    mOnVideoSizeChangedListener.onVideoSizeChanged(PLMediaPlayer.this, width, height, 1, 1);
                }
            }
        });
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                mSeeksInFlight--;
                if (mSeeksInFlight <= 0) {
                    mSeeksInFlight = 0;
                    mPendingSeek = -1;
                }
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    /**
     * Takes an http(s) URL, a file path or a file:// URI. A source that cannot be opened is reported
     * to the error listener as -2.
     */
    public void setDataSource(String path) throws IOException, IllegalArgumentException, IllegalStateException {
        if (path == null || path.length() == 0) {
            fail(ERROR_INVALID_URL);
            return;
        }
        try {
            // The source is opened by android.media.MediaPlayer, so a protocol that PLDroidPlayer
            // plays but the platform player does not, such as RTMP, ends in an error here rather
            // than in playback.
            mPlayer.setDataSource(path);
            mMetadata.put("url", path);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open " + path, e);
            fail(ERROR_INVALID_URL);
        }
    }

    public void prepareAsync() {
        if (mFailed || mReleased) {
            return;
        }
        mPrepareStartTime = SystemClock.elapsedRealtime();
        try {
            mPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            fail(ERROR_INVALID_URL);
        }
    }

    public void setSurface(Surface surface) {
        if (!mReleased) {
            try {
                mPlayer.setSurface(surface);
            } catch (IllegalStateException e) {
                Log.w(TAG, "setSurface", e);
            }
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        if (!mReleased) {
            try {
                mPlayer.setDisplay(holder);
            } catch (IllegalStateException e) {
                Log.w(TAG, "setDisplay", e);
            }
        }
    }

    /**
     * Needs the WAKE_LOCK permission; without it the device may sleep while playing.
     */
    public void setWakeMode(Context context, int mode) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED) {
            mPlayer.setWakeMode(context, mode);
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void setDebugLoggingEnabled(boolean enabled) {
        mDebugLogging = enabled;
    }

    public void start() {
        if (mReleased) {
            return;
        }
        if (mPrepared) {
            startPlayer();
        } else {
            mStartRequested = true;
        }
    }

    public void pause() {
        mStartRequested = false;
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    public void stop() {
        mStartRequested = false;
        if (mPrepared && !mReleased) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop", e);
            }
            mPrepared = false;
        }
    }

    public void release() {
        mReleased = true;
        mPrepared = false;
        mHandler.removeCallbacksAndMessages(null);
        mPlayer.release();
    }

    public void seekTo(long msec) {
        mPendingSeek = msec;
        if (mPrepared) {
            seekPlayer(msec);
        }
    }

    public long getCurrentPosition() {
        if (mPendingSeek >= 0) {
            return mPendingSeek;
        }
        if (mPrepared) {
            try {
                return mPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    public long getDuration() {
        if (mPrepared) {
            try {
                return mPlayer.getDuration();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    public boolean isPlaying() {
        if (!mPrepared || mReleased) {
            return false;
        }
        try {
            return mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public HashMap<String, String> getMetadata() {
        return new HashMap<String, String>(mMetadata);
    }

    private void handlePrepared() {
        if (mReleased) {
            return;
        }
        mPrepared = true;
        mMetadata.put("duration", String.valueOf(getDuration()));
        if (mPendingSeek >= 0) {
            seekPlayer(mPendingSeek);
        }
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this, (int) (SystemClock.elapsedRealtime() - mPrepareStartTime));
        }
        // Only start-on-prepared is read from the options in this stub; other AVOptions keys that
        // PLDroidPlayer honours, such as the prepare timeout or the choice of hardware decoding,
        // have no effect here.
        boolean startOnPrepared = mOptions.getInteger("start-on-prepared", 1) != 0;
        if (mPrepared && (mStartRequested || startOnPrepared) && !isPlaying()) {
            startPlayer();
        }
    }

    private void startPlayer() {
        mStartRequested = false;
        try {
            mPlayer.start();
        } catch (IllegalStateException e) {
            Log.w(TAG, "start", e);
            return;
        }
        if (!mFirstFrameReported) {
            mHandler.removeCallbacks(mFirstFrameCheck);
            mHandler.postDelayed(mFirstFrameCheck, FIRST_FRAME_CHECK_MS);
        }
    }

    private void seekPlayer(long msec) {
        mSeeksInFlight++;
        try {
            mPlayer.seekTo((int) msec);
        } catch (IllegalStateException e) {
            mSeeksInFlight--;
            mPendingSeek = -1;
        }
    }

    private void handleError(int what, int extra) {
        if (mReleased || what == ERROR_INVALID_OPERATION || extra == ERROR_INVALID_OPERATION) {
            return;
        }
        int code;
        if (extra == MediaPlayer.MEDIA_ERROR_IO) {
            code = ERROR_IO;
        } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            code = ERROR_TIMEOUT;
        } else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED || extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            code = ERROR_INVALID_URL;
        } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            code = ERROR_STREAM_DISCONNECTED;
        } else {
            code = ERROR_UNKNOWN;
        }
        if (mDebugLogging) {
            Log.d(TAG, "MediaPlayer error " + what + "/" + extra + " -> " + code);
        }
        mPrepared = false;
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(this, code);
        }
    }

    /**
     * The source cannot be played: told to the error listener on the main looper, after the
     * current call has returned.
     */
    private void fail(final int code) {
        mFailed = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mReleased && mOnErrorListener != null) {
                    mOnErrorListener.onError(PLMediaPlayer.this, code);
                }
            }
        });
    }
}
