/*
 * Wires the two text views of a TabsUpAdapter.VH to the views with the matching ids in a row's
 * layout, and clears them on unbind. Utils.findRequiredViewAsType throws when a view with the id
 * is missing or has another type.
 */
package cn.weltetix.vplayer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;

public class TabsUpAdapter$VH_ViewBinding implements Unbinder {
  private TabsUpAdapter.VH target;

  @UiThread
  public TabsUpAdapter$VH_ViewBinding(TabsUpAdapter.VH target, View source) {
    this.target = target;

    target.texTabsUp = Utils.findRequiredViewAsType(source, R.id.tex_tabs_up, "field 'texTabsUp'", TextView.class);
    target.texCursor = Utils.findRequiredViewAsType(source, R.id.tex_cursor, "field 'texCursor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabsUpAdapter.VH target = this.target;
    // The first unbind nulls target, so a second call on the same binding throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.texTabsUp = null;
    target.texCursor = null;
  }
}
