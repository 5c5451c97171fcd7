/*
 * Binds MainActivity's view fields to views found under a root view, routes clicks from four views
 * to the activity's onClick, and undoes all of it in unbind. The constructor lets the base binding
 * run first, then looks up each required view by id, casts it to the field's type, and attaches
 * click listeners. Four view references are kept only so unbind can detach their listeners; unbind
 * works once, after construction, and a second call throws.
 */
package cn.weltetix.vplayer.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.widget.EmptyView;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and nulled in unbind, so null here marks the binding as already
   * cleared.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View rlMainGuideView;

  private View ivSearchView;

  private View imgMineMoreView;

  private View llRightView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The base class binds its own fields before this class binds MainActivity's.
    super(target, source);

    this.target = target;

    // A required lookup throws if the id is absent or the view has another type, and the quoted
    // text names the field in that error.
    target.mTabsUp = Utils.findRequiredViewAsType(source, R.id.rv_tabs_up, "field 'mTabsUp'", RecyclerView.class);
    target.mTabsDown = Utils.findRequiredViewAsType(source, R.id.tl_tabs_down, "field 'mTabsDown'", TabLayout.class);
    target.mVpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mVpMain'", ViewPager.class);
    target.mMainPage = Utils.findRequiredViewAsType(source, R.id.ll_main_page, "field 'mMainPage'", RelativeLayout.class);
    target.mMinePage = Utils.findRequiredViewAsType(source, R.id.ll_mine_page, "field 'mMinePage'", RelativeLayout.class);
    target.mTaopianPage = Utils.findRequiredViewAsType(source, R.id.ll_taopian_page, "field 'mTaopianPage'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_main, "field 'emptyView'", EmptyView.class);
    target.texMinePoint = Utils.findRequiredViewAsType(source, R.id.tex_mine_point1, "field 'texMinePoint'", TextView.class);
    target.tvGideBottom = Utils.findRequiredViewAsType(source, R.id.tv_guide_bottom, "field 'tvGideBottom'", TextView.class);
    target.textPerson = Utils.findRequiredViewAsType(source, R.id.tex_mine_point_mine, "field 'textPerson'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the view is fetched once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.rl_main_guide, "field 'rlMainGuide' and method 'onClick'");
    target.rlMainGuide = Utils.castView(view, R.id.rl_main_guide, "field 'rlMainGuide'", RelativeLayout.class);
    rlMainGuideView = view;
    // The clicked view is passed as p0, so a single onClick in the activity serves all four views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view gets no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_mine_more, "method 'onClick'");
    imgMineMoreView = view;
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
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind fail the null check above.
    this.target = null;

    target.mTabsUp = null;
    target.mTabsDown = null;
    target.mVpMain = null;
    target.mMainPage = null;
    target.mMinePage = null;
    target.mTaopianPage = null;
    target.emptyView = null;
    target.texMinePoint = null;
    target.tvGideBottom = null;
    target.textPerson = null;
    target.rlMainGuide = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds a
    // handler that points at the activity.
    rlMainGuideView.setOnClickListener(null);
    rlMainGuideView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    imgMineMoreView.setOnClickListener(null);
    imgMineMoreView = null;
    llRightView.setOnClickListener(null);
    llRightView = null;

    // The base class clears its bindings last, the reverse of the constructor's order.
    super.unbind();
  }
}
