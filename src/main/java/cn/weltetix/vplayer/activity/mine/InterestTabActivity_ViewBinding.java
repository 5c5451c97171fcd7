/*
 * Binds the views of an InterestTabActivity through Butter Knife and later clears them. Either
 * constructor looks up four text and list views by id, failing if one is missing. It then attaches
 * debounced click listeners that call onViewClicked for the save view and onBack for the back
 * view, and keeps those two views in fields so unbind can detach their listeners. unbind can run
 * only once: it nulls the target first, so a second call throws.
 */
package cn.weltetix.vplayer.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;

public class InterestTabActivity_ViewBinding implements Unbinder {
  private InterestTabActivity target;

  private View view2131493080;

  private View view2131493041;

  @UiThread
  public InterestTabActivity_ViewBinding(InterestTabActivity target) {
    // With no explicit root, the activity's decor view is searched, which contains every view of
    // its content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterestTabActivity_ViewBinding(final InterestTabActivity target, View source) {
    this.target = target;

    View view;
    target.texInterestTab = Utils.findRequiredViewAsType(source, R.id.tex_interest_tab, "field 'texInterestTab'", TextView.class);
    target.texInterestChose = Utils.findRequiredViewAsType(source, R.id.tex_interest_chose, "field 'texInterestChose'", TextView.class);
    target.recyclerInterest = Utils.findRequiredViewAsType(source, R.id.recycler_interest, "field 'recyclerInterest'", RecyclerView.class);
    target.texTitle = Utils.findRequiredViewAsType(source, R.id.tex_title, "field 'texTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tex_interest_save, "method 'onViewClicked'");
    view2131493080 = view;
    // The debounced listener drops a rapid repeat tap, so onViewClicked is not run twice for one
    // quick double press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBack'");
    view2131493041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestTabActivity target = this.target;
    // The target is copied to a local first, so its fields can still be cleared after this.target
    // is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.texInterestTab = null;
    target.texInterestChose = null;
    target.recyclerInterest = null;
    target.texTitle = null;

    view2131493080.setOnClickListener(null);
    view2131493080 = null;
    view2131493041.setOnClickListener(null);
    view2131493041 = null;
  }
}
