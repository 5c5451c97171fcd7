/*
 * Binds the settings screen's views into SettingActivity fields and sends taps on the six rows,
 * the quit button and the back arrow to the activity's one onViewClicked handler, which receives
 * the tapped View. The constructor fills each field and attaches each listener, and it must run
 * after the activity's layout is set, because every lookup is required. Each clickable view is
 * also kept in a private field of this class, so that unbind can remove its listener. unbind nulls
 * both the activity fields and these views, and a second call throws.
 */
package cn.weltetix.vplayer.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;

import com.allen.library.SuperTextView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is the only sign that the bindings were already cleared.
   */
  private SettingActivity target;

  /**
   * These eight views are kept only so that unbind can remove their click listeners; imgBackView
   * has no matching field in the activity.
   */
  private View superSettingInfoView;
  private View superSettingInterestView;
  private View superSettingClearView;
  private View superSettingUpdateView;
  private View superSettingSuggestView;
  private View superSettingAgreementView;
  private View btnSettingQuitView;
  private View imgBackView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Binds against the window's decor view, so the lookups search the whole content set by
    // setContentView; calling this before the layout is set makes the first required lookup fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws when the id is missing or the view has another
    // type; the quoted text names the field in that error.
    target.texTitle = Utils.findRequiredViewAsType(source, R.id.tex_title, "field 'texTitle'", TextView.class);
    // The view is looked up once, then cast into the field and kept for unbinding; the description
    // names both uses because either one requires the view.
    view = Utils.findRequiredView(source, R.id.super_setting_info, "field 'superSettingInfo' and method 'onViewClicked'");
    target.superSettingInfo = Utils.castView(view, R.id.super_setting_info, "field 'superSettingInfo'", SuperTextView.class);
    superSettingInfoView = view;
    // Butter Knife's debouncing listener drops a click that comes before an earlier click has been
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here calls the same method with the tapped view, so the activity has to
        // branch on the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.super_setting_interest, "field 'superSettingInterest' and method 'onViewClicked'");
    target.superSettingInterest = Utils.castView(view, R.id.super_setting_interest, "field 'superSettingInterest'", SuperTextView.class);
    superSettingInterestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.super_setting_clear, "field 'superSettingClear' and method 'onViewClicked'");
    target.superSettingClear = Utils.castView(view, R.id.super_setting_clear, "field 'superSettingClear'", SuperTextView.class);
    superSettingClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.super_setting_update, "field 'superSettingUpdate' and method 'onViewClicked'");
    target.superSettingUpdate = Utils.castView(view, R.id.super_setting_update, "field 'superSettingUpdate'", SuperTextView.class);
    superSettingUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.super_setting_suggest, "field 'superSettingSuggest' and method 'onViewClicked'");
    target.superSettingSuggest = Utils.castView(view, R.id.super_setting_suggest, "field 'superSettingSuggest'", SuperTextView.class);
    superSettingSuggestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.super_setting_agreement, "field 'superSettingAgreement' and method 'onViewClicked'");
    target.superSettingAgreement = Utils.castView(view, R.id.super_setting_agreement, "field 'superSettingAgreement'", SuperTextView.class);
    superSettingAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The toggle gets a field but no click binding, so nothing here reacts when it changes.
    target.mTogBtn = Utils.findRequiredViewAsType(source, R.id.mTogBtn, "field 'mTogBtn'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.btn_setting_quit, "field 'btnSettingQuit' and method 'onViewClicked'");
    // Unlike the rows, the quit button is cast to a plain TextView.
    target.btnSettingQuit = Utils.castView(view, R.id.btn_setting_quit, "field 'btnSettingQuit'", TextView.class);
    btnSettingQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back arrow is bound only for clicks, so this view is reachable only through imgBackView.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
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
    SettingActivity target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code that touches them after
    // unbinding gets a NullPointerException.
    target.texTitle = null;
    target.superSettingInfo = null;
    target.superSettingInterest = null;
    target.superSettingClear = null;
    target.superSettingUpdate = null;
    target.superSettingSuggest = null;
    target.superSettingAgreement = null;
    target.mTogBtn = null;
    target.btnSettingQuit = null;

    // Each listener holds the activity through the captured target, so clearing it here stops the
    // views from keeping the activity reachable.
    superSettingInfoView.setOnClickListener(null);
    superSettingInfoView = null;
    superSettingInterestView.setOnClickListener(null);
    superSettingInterestView = null;
    superSettingClearView.setOnClickListener(null);
    superSettingClearView = null;
    superSettingUpdateView.setOnClickListener(null);
    superSettingUpdateView = null;
    superSettingSuggestView.setOnClickListener(null);
    superSettingSuggestView = null;
    superSettingAgreementView.setOnClickListener(null);
    superSettingAgreementView = null;
    btnSettingQuitView.setOnClickListener(null);
    btnSettingQuitView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
