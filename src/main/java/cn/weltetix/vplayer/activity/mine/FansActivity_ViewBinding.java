/*
 * Binds the fans list screen's title, back icon, list and empty layout into the activity; a click
 * on the back icon calls the no-argument onViewClicked(), and unbind undoes the binding once.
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

public class FansActivity_ViewBinding implements Unbinder {
  private FansActivity target;

  private View imgBackView;

  @UiThread
  public FansActivity_ViewBinding(FansActivity target) {
    // Looks up ids under the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansActivity_ViewBinding(final FansActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a widget of another type throws IllegalStateException here, and the message
    // names the quoted field.
    target.texTitle = Utils.findRequiredViewAsType(source, R.id.tex_title, "field 'texTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is discarded because onViewClicked takes no arguments.
        target.onViewClicked();
      }
    });
    target.listFans = Utils.findRequiredViewAsType(source, R.id.iv_fans, "field 'listFans'", MyIRecyclerView.class);
    target.linearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linearEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A null target means unbind has already run, so a second call throws.
    this.target = null;

    target.texTitle = null;
    target.imgBack = null;
    target.listFans = null;
    target.linearEmpty = null;

    // Removing the listener drops the reference to the activity that it captured.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
