/*
 * Fills the three view fields of a HotSearchAdapter.VH from its row and clears them on unbind.
 * Each id must resolve to a view of the stated type, or the lookup fails with an error naming the
 * quoted field. unbind nulls target on its first call, so a second call throws
 * IllegalStateException.
 */
package cn.weltetix.vplayer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;

public class HotSearchAdapter$VH_ViewBinding implements Unbinder {
  private HotSearchAdapter.VH target;

  @UiThread
  public HotSearchAdapter$VH_ViewBinding(HotSearchAdapter.VH target, View source) {
    this.target = target;

    target.texTitle = Utils.findRequiredViewAsType(source, R.id.tex_hot_search_title, "field 'texTitle'", TextView.class);
    target.texInfo = Utils.findRequiredViewAsType(source, R.id.tex_hot_search_info, "field 'texInfo'", TextView.class);
    // The rl_hot_search id is bound as a LinearLayout, matching the field type in
    // HotSearchAdapter.VH.
    target.rlHotSearch = Utils.findRequiredViewAsType(source, R.id.rl_hot_search, "field 'rlHotSearch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSearchAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.texTitle = null;
    target.texInfo = null;
    target.rlHotSearch = null;
  }
}
