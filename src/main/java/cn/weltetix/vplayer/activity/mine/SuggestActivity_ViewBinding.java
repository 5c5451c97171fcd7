/*
 * Binds the feedback screen's title and its three text inputs into SuggestActivity fields, and
 * sends taps on the back arrow and the submit button to the activity's onViewClicked. The
 * constructor must run after the layout is set, because every lookup is required. unbind may be
 * called once: it nulls the activity fields and removes both listeners.
 */
package cn.weltetix.vplayer.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;

public class SuggestActivity_ViewBinding implements Unbinder {
  private SuggestActivity target;

  /**
   * Neither clickable view has an activity field, so these two references are the only way unbind
   * can reach them.
   */
  private View imgBackView;
  private View btnSuggestCommitView;

  @UiThread
  public SuggestActivity_ViewBinding(SuggestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuggestActivity_ViewBinding(final SuggestActivity target, View source) {
    this.target = target;

    View view;
    target.texTitle = Utils.findRequiredViewAsType(source, R.id.tex_title, "field 'texTitle'", TextView.class);
    // The three inputs are bound as fields only; the activity reads them itself, for example when
    // the submit tap arrives.
    target.editSuggestName = Utils.findRequiredViewAsType(source, R.id.edit_suggest_name, "field 'editSuggestName'", EditText.class);
    target.editSuggestPhone = Utils.findRequiredViewAsType(source, R.id.edit_suggest_phone, "field 'editSuggestPhone'", EditText.class);
    target.editSuggestContent = Utils.findRequiredViewAsType(source, R.id.edit_suggest_content, "field 'editSuggestContent'", EditText.class);
    // The debouncing listener drops a second click that comes before the first has been handled.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Submit and back both call onViewClicked, so the handler has to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_suggest_commit, "method 'onViewClicked'");
    btnSuggestCommitView = view;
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
    SuggestActivity target = this.target;
    // Throws on a second unbind, which also covers any use of the binding after it was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.texTitle = null;
    target.editSuggestName = null;
    target.editSuggestPhone = null;
    target.editSuggestContent = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // captured target.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnSuggestCommitView.setOnClickListener(null);
    btnSuggestCommitView = null;
  }
}
