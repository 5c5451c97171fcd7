/*
 * Defines both sides of a media controller: the calls a controller view offers to show, hide,
 * enable and anchor itself, and the nested MediaPlayerControl it uses to read and command the
 * player.
 */
package cn.weltetix.vplayer.video;

import android.graphics.Bitmap;
import android.view.View;

public interface IMediaController {
    /**
     * Implemented by the player side and handed to the controller through setMediaPlayer.
     */
    interface MediaPlayerControl{
        void     start();
        void     pause();
        long    getDuration();
        long     getCurrentPosition();
        void     seekTo(long pos);
        boolean  isPlaying();
        int      getBufferPercentage();
        boolean  canPause();
        boolean  canSeekBackward();
        boolean  canSeekForward();
        void onFullScreenChanged(boolean isFullScreen);
        void setBrightness(int brightness);
        void setVolume(float currentVolome);
        Bitmap getCaptureScreen();
        void onBack();
        void onMedialControlShow(boolean isShow);
    }
    void show();
    void show(int timeout);
    void hide();
    boolean isShowing();
    void setEnabled(boolean enabled);
    void setAnchorView(View view);
    void setMediaPlayer(MediaPlayerControl player);
}
