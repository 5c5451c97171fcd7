/*
 * Fills the fragment's listviewTopic, ll_no_data and llLogin from the inflated view by id and
 * type, with Utils.findRequiredViewAsType throwing when one is missing or has the wrong type;
 * unbind() clears all three fields and may run only once per binding.
 */
package cn.weltetix.vplayer.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.views.MyIRecyclerView;

public class TopicMyAttentionFragment_ViewBinding implements Unbinder {
  private TopicMyAttentionFragment target;

  @UiThread
  public TopicMyAttentionFragment_ViewBinding(final TopicMyAttentionFragment target, View source) {
    this.target = target;

    target.listviewTopic = Utils.findRequiredViewAsType(source, R.id.irv_videos, "field 'listviewTopic'", MyIRecyclerView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicMyAttentionFragment target = this.target;
    // target is set to null on the first unbind, so a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listviewTopic = null;
    target.ll_no_data = null;
    target.llLogin = null;
  }
}
