/*
 * Connects the fragment's listviewTopic field to the view with id irv_videos found in the given
 * root, and clears that field when unbind is called.
 */
package cn.weltetix.vplayer.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.views.MyIRecyclerView;

public class TpTopicFragment_ViewBinding implements Unbinder {
  private TpTopicFragment target;

  @UiThread
  public TpTopicFragment_ViewBinding(TpTopicFragment target, View source) {
    this.target = target;

    // Throws if no view with that id exists or it is not a MyIRecyclerView.
    target.listviewTopic = Utils.findRequiredViewAsType(source, R.id.irv_videos, "field 'listviewTopic'", MyIRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TpTopicFragment target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listviewTopic = null;
  }
}
