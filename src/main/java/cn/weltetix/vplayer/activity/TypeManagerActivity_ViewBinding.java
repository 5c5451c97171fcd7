/*
 * Binds the type manager screen's two RecyclerViews, its title and its manager text into the
 * activity, and sends clicks on the manager text and the back icon to the activity's
 * OnClick(View); unbind reverses this once.
 */
package cn.weltetix.vplayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;

public class TypeManagerActivity_ViewBinding implements Unbinder {
  private TypeManagerActivity target;

  private View imgBackView;
  /**
   * Uncast click targets are kept here so unbind can remove their listeners separately from
   * clearing the activity's fields.
   */
  private View texTypeMamagerView;

  @UiThread
  public TypeManagerActivity_ViewBinding(TypeManagerActivity target) {
    // Binds against the decor view, so this must be called after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TypeManagerActivity_ViewBinding(final TypeManagerActivity target, View source) {
    this.target = target;

    View view;
    target.rvTypeMy = Utils.findRequiredViewAsType(source, R.id.rv_type_my, "field 'rvTypeMy'", RecyclerView.class);
    target.rvTypeOther = Utils.findRequiredViewAsType(source, R.id.rv_type_other, "field 'rvTypeOther'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tex_type_mamager, "field 'texManager' and method 'OnClick'");
    target.texManager = Utils.castView(view, R.id.tex_type_mamager, "field 'texManager'", TextView.class);
    texTypeMamagerView = view;
    // Both click targets pass the view to OnClick, so that method must branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.texTitle = Utils.findRequiredViewAsType(source, R.id.tex_title, "field 'texTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'OnClick'");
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
    TypeManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw IllegalStateException.
    this.target = null;

    target.rvTypeMy = null;
    target.rvTypeOther = null;
    target.texManager = null;
    target.texTitle = null;

    // Removing the listeners drops the reference each anonymous listener holds to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    texTypeMamagerView.setOnClickListener(null);
    texTypeMamagerView = null;
  }
}
