/*
 * Fills the eight view fields of one cache-list row holder from its inflated row view, looking
 * each up by resource id, and clears them again in unbind. The constructor runs once per holder,
 * and unbind can succeed only once, because the cleared target is what marks the binding as spent.
 */
package cn.weltetix.vplayer.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;

public class VideoCachingActivity$CacheAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private VideoCachingActivity.CacheAdapter.ViewHolder target;

  /**
   * Each lookup throws, naming the field in its message, if the row layout has no view with that
   * id or the view is not of the requested class, so a layout change fails here at bind time.
   */
  @UiThread
  public VideoCachingActivity$CacheAdapter$ViewHolder_ViewBinding(
      VideoCachingActivity.CacheAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_cache_select, "field 'cbSelect'", CheckBox.class);
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_video_icon, "field 'ivIcon'", ImageView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_cache_speed, "field 'tvSpeed'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_video_size, "field 'tvSize'", TextView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_cache_download, "field 'pbProgress'", ProgressBar.class);
    target.rlCacheInfoContainer = Utils.findRequiredViewAsType(source, R.id.rl_cache_status_info, "field 'rlCacheInfoContainer'", RelativeLayout.class);
    target.ll_caching = Utils.findRequiredViewAsType(source, R.id.ll_caching, "field 'll_caching'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCachingActivity.CacheAdapter.ViewHolder target = this.target;
    // A second call to unbind ends here, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the holder is released even
    // though its fields are reset one by one below.
    this.target = null;

    target.cbSelect = null;
    target.tvVideoName = null;
    target.ivIcon = null;
    target.tvSpeed = null;
    target.tvSize = null;
    target.pbProgress = null;
    target.rlCacheInfoContainer = null;
    target.ll_caching = null;
  }
}
