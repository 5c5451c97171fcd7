/*
 * Assigns MainFragment's annotated fields from views found by id in the inflated layout, and sends
 * clicks on the pull-up button to MainFragment.onClick through a debouncing listener. unbind
 * clears these references and removes the listener.
 */
package cn.weltetix.vplayer.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.views.MyIRecyclerView;
import cn.weltetix.vplayer.widget.EmptyView;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Kept so unbind can detach the click listener from this button.
   */
  private View view2131493370;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view is not of the given
    // type.
    target.mIrvVideos = Utils.findRequiredViewAsType(source, R.id.irv_videos, "field 'mIrvVideos'", MyIRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_pull_up, "field 'mIvPullUp' and method 'onClick'");
    target.mIvPullUp = Utils.castView(view, R.id.iv_pull_up, "field 'mIvPullUp'", ImageView.class);
    view2131493370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", EmptyView.class);
    target.billNaviLayout = Utils.findRequiredViewAsType(source, R.id.bill_navi_layout, "field 'billNaviLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIrvVideos = null;
    target.mIvPullUp = null;
    target.empty = null;
    target.billNaviLayout = null;

    view2131493370.setOnClickListener(null);
    view2131493370 = null;
  }
}
