/*
 * Binds the attention list screen's back icon, title, fan list, empty-state layout and empty text
 * into the activity, and a click on the back icon calls the activity's no-argument
 * onViewClicked(); unbind clears all five fields and the listener once.
 */
package cn.weltetix.vplayer.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.views.MyIRecyclerView;

public class AttentionActivity_ViewBinding implements Unbinder {
  private AttentionActivity target;

  private View imgBackView;

  @UiThread
  public AttentionActivity_ViewBinding(AttentionActivity target) {
    // The one-argument form searches the window decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttentionActivity_ViewBinding(final AttentionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because onViewClicked takes no arguments; the back icon is
        // the only view in this binding that calls it.
        target.onViewClicked();
      }
    });
    target.texTitle = Utils.findRequiredViewAsType(source, R.id.tex_title, "field 'texTitle'", TextView.class);
    target.listFans = Utils.findRequiredViewAsType(source, R.id.iv_fans, "field 'listFans'", MyIRecyclerView.class);
    target.linearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linearEmpty'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind fail at once with
    // IllegalStateException.
    this.target = null;

    target.imgBack = null;
    target.texTitle = null;
    target.listFans = null;
    target.linearEmpty = null;
    target.tvEmpty = null;

    // Detaching the listener removes the view's path back to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
