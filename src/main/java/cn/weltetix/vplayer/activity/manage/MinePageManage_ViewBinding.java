/*
 * Binds the profile page's views into a MinePageManage object and forwards clicks from nine views
 * to its onClick(View) method. The only constructor takes an explicit source view, so the owner
 * must pass an already inflated layout that contains every listed id; a missing id or a wrong
 * widget type throws during construction. The binder keeps its own reference to each clickable
 * view so unbind can detach all nine listeners, and unbind can run only once.
 */
package cn.weltetix.vplayer.activity.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.views.HorizontalListView;

public class MinePageManage_ViewBinding implements Unbinder {
  private MinePageManage target;

  /**
   * One reference per click target; seven of them have no matching field on the target, so these
   * are the only handles for removing their listeners.
   */
  private View texMineNoLoginView;
  private View texMineNewsView;
  private View imgMineSettingView;
  private View imgMineIconView;
  private View texMineCollectionView;
  private View texMineTopicView;
  private View rlMineCacheView;
  private View relatWatchHistoryView;
  private View relatDaleFilmView;

  @UiThread
  public MinePageManage_ViewBinding(final MinePageManage target, View source) {
    this.target = target;

    View view;
    // The two horizontal lists and the point and sex views are fields only and get no listener.
    target.listMineHistory = Utils.findRequiredViewAsType(source, R.id.list_mine_history, "field 'listMineHistory'", HorizontalListView.class);
    // The avatar and the not-logged-in text are both fields and click targets, so each is found as
    // a View and cast to its widget type, and the uncast view is stored for unbind.
    view = Utils.findRequiredView(source, R.id.img_mine_icon, "field 'icon' and method 'onClick'");
    target.icon = Utils.castView(view, R.id.img_mine_icon, "field 'icon'", ImageView.class);
    imgMineIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tex_mine_noLogin, "field 'texNoLogin' and method 'onClick'");
    target.texNoLogin = Utils.castView(view, R.id.tex_mine_noLogin, "field 'texNoLogin'", TextView.class);
    texMineNoLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.texMinePoint = Utils.findRequiredViewAsType(source, R.id.tex_mine_point_mine, "field 'texMinePoint'", TextView.class);
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'imgSex'", ImageView.class);
    target.listMineCache = Utils.findRequiredViewAsType(source, R.id.list_mine_cache, "field 'listMineCache'", HorizontalListView.class);
    // The remaining entries are click-only and share the same onClick, which must branch on the id
    // of the view it receives.
    view = Utils.findRequiredView(source, R.id.tex_mine_news, "method 'onClick'");
    texMineNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_mine_setting, "method 'onClick'");
    imgMineSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tex_mine_collection, "method 'onClick'");
    texMineCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tex_mine_topic, "method 'onClick'");
    texMineTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_cache, "method 'onClick'");
    rlMineCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relat_watch_history, "method 'onClick'");
    relatWatchHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relat_dale_film, "method 'onClick'");
    relatDaleFilmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the field be cleared first, so a second unbind throws instead of repeating
    // the work.
    MinePageManage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the six fields the constructor assigned; the target object itself stays usable but no
    // longer references these views.
    target.listMineHistory = null;
    target.icon = null;
    target.texNoLogin = null;
    target.texMinePoint = null;
    target.imgSex = null;
    target.listMineCache = null;

    // Each listener captures the target, so detaching all nine lets the target be collected even
    // if the views live on.
    texMineNoLoginView.setOnClickListener(null);
    texMineNoLoginView = null;
    texMineNewsView.setOnClickListener(null);
    texMineNewsView = null;
    imgMineSettingView.setOnClickListener(null);
    imgMineSettingView = null;
    imgMineIconView.setOnClickListener(null);
    imgMineIconView = null;
    texMineCollectionView.setOnClickListener(null);
    texMineCollectionView = null;
    texMineTopicView.setOnClickListener(null);
    texMineTopicView = null;
    rlMineCacheView.setOnClickListener(null);
    rlMineCacheView = null;
    relatWatchHistoryView.setOnClickListener(null);
    relatWatchHistoryView = null;
    relatDaleFilmView.setOnClickListener(null);
    relatDaleFilmView = null;
  }
}
