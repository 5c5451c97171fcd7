/*
 * Connects the named child views of an in-progress download row to the fields of a CachingHolder,
 * and clears them again. The constructor looks up seven views by id in the row's root view, the
 * progress bar and the pending-count text among them, and writes each into the holder. unbind
 * nulls the same fields and can run only once.
 */
package cn.weltetix.vplayer.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;

public class VideoCacheActivity$CacheAdapter$CachingHolder_ViewBinding implements Unbinder {
  private VideoCacheActivity.CacheAdapter.CachingHolder target;

  @UiThread
  public VideoCacheActivity$CacheAdapter$CachingHolder_ViewBinding(
      VideoCacheActivity.CacheAdapter.CachingHolder target, View source) {
    this.target = target;

    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_cache_select, "field 'cbSelect'", CheckBox.class);
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_video_icon, "field 'ivIcon'", ImageView.class);
    // The view found here is a ProgressBar and is stored in tvDownloadProgress, so the holder
    // field must be declared with that type.
    target.tvDownloadProgress = Utils.findRequiredViewAsType(source, R.id.pb_cache_download, "field 'tvDownloadProgress'", ProgressBar.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_cache_speed, "field 'tvSpeed'", TextView.class);
    target.llCacheItem = Utils.findRequiredViewAsType(source, R.id.ll_cache_item, "field 'llCacheItem'", LinearLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_caching_count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCacheActivity.CacheAdapter.CachingHolder target = this.target;
    // Because the target is dropped first, a second unbind always ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelect = null;
    target.tvVideoName = null;
    target.ivIcon = null;
    target.tvDownloadProgress = null;
    target.tvSpeed = null;
    target.llCacheItem = null;
    target.tvCount = null;
  }
}
