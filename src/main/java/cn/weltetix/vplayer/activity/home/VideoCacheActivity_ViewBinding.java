/*
 * Binds the video cache screen on top of the bindings of its base class: the base constructor
 * binds first, then this class looks up the empty view, the cache list, the action bar and the
 * select-all and delete texts. Clicks on four views go to the activity's onClick(View). unbind
 * releases this class's fields and listeners before it hands over to the base unbind, so teardown
 * runs in the reverse order of binding.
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

public class VideoCacheActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Typed as VideoCacheActivity so the fields specific to this screen can be set and cleared here.
   */
  private VideoCacheActivity target;

  private View tvSelectAllView;
  private View tvDeleteView;
  private View llRightView;
  private View llLeftView;

  @UiThread
  public VideoCacheActivity_ViewBinding(VideoCacheActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCacheActivity_ViewBinding(final VideoCacheActivity target, View source) {
    // Binds the inherited fields against the same source view before this class fills in its own.
    super(target, source);

    this.target = target;

    View view;
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_cache, "field 'mEmptyView'", EmptyView.class);
    target.mRvCahce = Utils.findRequiredViewAsType(source, R.id.rv_cache_list, "field 'mRvCahce'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'mTvSelectAll' and method 'onClick'");
    target.mTvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
    tvSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onClick'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlActionBar = Utils.findRequiredViewAsType(source, R.id.ll_cache_action_bar, "field 'mLlActionBar'", LinearLayout.class);
    // ll_right and ll_left have no field on the activity; only their listener is bound, so the
    // activity reaches them only through the view passed to onClick.
    view = Utils.findRequiredView(source, R.id.ll_right, "method 'onClick'");
    llRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'onClick'");
    llLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoCacheActivity target = this.target;
    // A second call finds target already null and throws before super.unbind() could run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mRvCahce = null;
    target.mTvSelectAll = null;
    target.mTvDelete = null;
    target.mLlActionBar = null;

    tvSelectAllView.setOnClickListener(null);
    tvSelectAllView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    llRightView.setOnClickListener(null);
    llRightView = null;
    llLeftView.setOnClickListener(null);
    llLeftView = null;

    // Base teardown comes last, mirroring the constructor, where the base bound first.
    super.unbind();
  }
}
