/*
 * Binds MineCollectActivity's @BindView fields and its @OnClick handler through Butter Knife. The
 * constructors look up each view by id, fail with the quoted description if one is missing, and
 * cast it to the field's type. Five clickable views each get a debounced listener that passes the
 * clicked view to onViewClicked, which picks the action by id: back, select toggle, delete, delete
 * icon and commit text. These views are kept in fields so unbind can detach the listeners. unbind
 * can run only once.
 */
package cn.weltetix.vplayer.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.widget.EmptyView;

public class MineCollectActivity_ViewBinding implements Unbinder {
  private MineCollectActivity target;

  private View view2131493568;

  private View view2131493569;

  private View view2131493563;

  private View view2131493564;

  private View view2131493041;

  @UiThread
  public MineCollectActivity_ViewBinding(MineCollectActivity target) {
    // The search root defaults to the decor view, which contains every view of the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineCollectActivity_ViewBinding(final MineCollectActivity target, View source) {
    this.target = target;

    View view;
    target.texTitle = Utils.findRequiredViewAsType(source, R.id.tex_title, "field 'texTitle'", TextView.class);
    // A view that is both a field and a click target is found once, cast for the field, and the
    // same reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onViewClicked'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    view2131493568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is passed on because onViewClicked branches on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tex_title_commit, "field 'texTitleCommit' and method 'onViewClicked'");
    target.texTitleCommit = Utils.castView(view, R.id.tex_title_commit, "field 'texTitleCommit'", TextView.class);
    view2131493569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listWatchHistory = Utils.findRequiredViewAsType(source, R.id.list_watch_history, "field 'listWatchHistory'", ListView.class);
    target.linearDelete = Utils.findRequiredViewAsType(source, R.id.linear_delete, "field 'linearDelete'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tex_history_select, "field 'texSelect' and method 'onViewClicked'");
    target.texSelect = Utils.castView(view, R.id.tex_history_select, "field 'texSelect'", TextView.class);
    view2131493563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tex_history_delete, "field 'texDelete' and method 'onViewClicked'");
    target.texDelete = Utils.castView(view, R.id.tex_history_delete, "field 'texDelete'", TextView.class);
    view2131493564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlLogin = Utils.findRequiredViewAsType(source, R.id.rl_collection_nologin, "field 'rlLogin'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
    // img_back has no field on the activity, so only its listener is bound, and this binding alone
    // keeps the view.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view2131493041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCollectActivity target = this.target;
    // This guard makes a second unbind throw. The target is saved to a local first, so its fields
    // can still be cleared after this.target is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.texTitle = null;
    target.imgDelete = null;
    target.texTitleCommit = null;
    target.listWatchHistory = null;
    target.linearDelete = null;
    target.texSelect = null;
    target.texDelete = null;
    target.rlLogin = null;
    target.emptyView = null;

    // Each stored view loses its listener, so the anonymous listeners, which capture the activity,
    // are no longer reachable from the view tree.
    view2131493568.setOnClickListener(null);
    view2131493568 = null;
    view2131493569.setOnClickListener(null);
    view2131493569 = null;
    view2131493563.setOnClickListener(null);
    view2131493563 = null;
    view2131493564.setOnClickListener(null);
    view2131493564 = null;
    view2131493041.setOnClickListener(null);
    view2131493041 = null;
  }
}
