/*
 * Connects the named child views of a finished-download row to the fields of a CachedHolder, and
 * clears them again. The constructor looks up each view by id in the row's root view and writes it
 * straight into the holder. unbind nulls those same six fields and can run only once.
 */
package cn.weltetix.vplayer.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;

public class VideoCacheActivity$CacheAdapter$CachedHolder_ViewBinding implements Unbinder {
  private VideoCacheActivity.CacheAdapter.CachedHolder target;

  @UiThread
  public VideoCacheActivity$CacheAdapter$CachedHolder_ViewBinding(
      VideoCacheActivity.CacheAdapter.CachedHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type. So
    // the row layout must contain all six ids.
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_cache_select, "field 'cbSelect'", CheckBox.class);
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_video_icon, "field 'ivIcon'", ImageView.class);
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
    target.tvWatchStatus = Utils.findRequiredViewAsType(source, R.id.tv_video_status, "field 'tvWatchStatus'", TextView.class);
    target.llCacheItem = Utils.findRequiredViewAsType(source, R.id.ll_cache_item, "field 'llCacheItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCacheActivity.CacheAdapter.CachedHolder target = this.target;
    // The target is nulled before the fields are cleared, so any later call fails at this check
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelect = null;
    target.tvVideoName = null;
    target.ivIcon = null;
    target.tvVideoDuration = null;
    target.tvWatchStatus = null;
    target.llCacheItem = null;
  }
}
