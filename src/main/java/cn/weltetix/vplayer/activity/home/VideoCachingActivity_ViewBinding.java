/*
 * Binds the caching screen's views to a VideoCachingActivity and sends clicks on four views to its
 * onClick, after the parent binding has bound the views its base class needs. The constructor does
 * every lookup at once, and unbind undoes them and may run only once. Each click-handling view is
 * kept in a field so that unbind can detach its listener.
 */
package cn.weltetix.vplayer.activity.home;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.BaseActivity_ViewBinding;
import cn.weltetix.vplayer.widget.EmptyView;

public class VideoCachingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VideoCachingActivity target;

  private View tvDeleteView;
  private View tvSelectAllView;
  private View llLeftView;
  private View llRightView;

  @UiThread
  public VideoCachingActivity_ViewBinding(VideoCachingActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or each required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCachingActivity_ViewBinding(final VideoCachingActivity target, View source) {
    // The parent binding runs first so inherited fields are filled before this class's own; unbind
    // reverses that order by calling super.unbind() last.
    super(target, source);

    this.target = target;

    target.mRvCahce = Utils.findRequiredViewAsType(source, R.id.rv_cache_list, "field 'mRvCahce'", RecyclerView.class);
    target.mLlActionBar = Utils.findRequiredViewAsType(source, R.id.ll_cache_action_bar, "field 'mLlActionBar'", LinearLayout.class);
    View view;
    // tv_delete needs both a typed field and a click listener, so the view is found once untyped
    // and then cast, and the description names both uses for the error message if the lookup or
    // cast fails.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onClick'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'mTvSelectAll' and method 'onClick'");
    target.mTvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
    tvSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_cache, "field 'mEmptyView'", EmptyView.class);
    // ll_left and ll_right get no field on the activity; they are kept here only so their
    // listeners can be removed later.
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'onClick'");
    llLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'onClick'");
    llRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoCachingActivity target = this.target;
    // A second call finds target already null and throws instead of touching views that were
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCahce = null;
    target.mLlActionBar = null;
    target.mTvDelete = null;
    target.mTvSelectAll = null;
    target.mEmptyView = null;

    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvSelectAllView.setOnClickListener(null);
    tvSelectAllView = null;
    llLeftView.setOnClickListener(null);
    llLeftView = null;
    llRightView.setOnClickListener(null);
    llRightView = null;

    super.unbind();
  }
}
