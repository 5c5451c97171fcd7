/*
 * Sets VideoFullScreenActivity.mPlayView to the view with id playView at construction and clears
 * it in unbind(). The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches a supplied root view.
 */
package cn.weltetix.vplayer.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.video.PlayView;

public class VideoFullScreenActivity_ViewBinding  implements Unbinder {
  private VideoFullScreenActivity target;

  @UiThread
  public VideoFullScreenActivity_ViewBinding(VideoFullScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoFullScreenActivity_ViewBinding(VideoFullScreenActivity target, View source) {
    this.target = target;

    // ButterKnife throws here if no view with that id exists or it is not a PlayView.
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.playView, "field 'mPlayView'", PlayView.class);
  }

  @Override
  @CallSuper public void unbind() {
    VideoFullScreenActivity target = this.target;
    // Unbinding works once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference keeps the binding from holding the activity after unbind.
    this.target = null;

    target.mPlayView = null;
  }
}
