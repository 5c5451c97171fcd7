/*
 * Fills the six title bar fields of a BaseActivity by looking each id up under a source view, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view;
 * subclass bindings pass their own source to the two-argument constructor and call unbind here
 * last.
 */
package cn.weltetix.vplayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field when the id is absent or the view is of
    // another type.
    target.mIvTitleBarLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_bar_left, "field 'mIvTitleBarLeft'", ImageView.class);
    target.mIvTitleBarCenter = Utils.findRequiredViewAsType(source, R.id.iv_title_bar_center, "field 'mIvTitleBarCenter'", ImageView.class);
    target.mIvTitleBarRight = Utils.findRequiredViewAsType(source, R.id.iv_title_bar_right, "field 'mIvTitleBarRight'", ImageView.class);
    target.mTvTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'mTvTitleBarTitle'", TextView.class);
    target.mTvTitleBarRight = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_right, "field 'mTvTitleBarRight'", TextView.class);
    target.mLlTitleBarSearch = Utils.findRequiredViewAsType(source, R.id.ll_title_bar_search, "field 'mLlTitleBarSearch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleBarLeft = null;
    target.mIvTitleBarCenter = null;
    target.mIvTitleBarRight = null;
    target.mTvTitleBarTitle = null;
    target.mTvTitleBarRight = null;
    target.mLlTitleBarSearch = null;
  }
}
