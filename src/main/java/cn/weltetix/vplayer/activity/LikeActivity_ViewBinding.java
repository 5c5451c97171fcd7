/*
 * Wires a LikeActivity's title text, grid and back image from its view tree, and routes back-image
 * clicks to the activity's OnClick through a listener that filters rapid repeated clicks. unbind
 * clears the fields and detaches the listener.
 */
package cn.weltetix.vplayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;

public class LikeActivity_ViewBinding implements Unbinder {
  private LikeActivity target;

  private View imgBackView;

  @UiThread
  public LikeActivity_ViewBinding(LikeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LikeActivity_ViewBinding(final LikeActivity target, View source) {
    this.target = target;

    View view;
    target.texTitle = Utils.findRequiredViewAsType(source, R.id.tex_title, "field 'texTitle'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_like, "field 'gridView'", GridView.class);
    // Looked up as a plain view first and then cast, so the same view serves both as the field and
    // as the click source.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'OnClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    // The back view is kept here so unbind can remove its listener after the activity's own field
    // is cleared.
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeActivity target = this.target;
    // A second unbind throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.texTitle = null;
    target.gridView = null;
    target.imgBack = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
