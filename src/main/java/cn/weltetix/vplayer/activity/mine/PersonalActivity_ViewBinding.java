/*
 * Wires a PersonalActivity to its layout. The constructor looks up each view by resource id and
 * stores it in the activity's matching field. For twelve of those views it also installs a
 * debounced click listener that forwards the click, with the clicked view, to the activity's
 * single onViewClicked handler. unbind reverses this work: it nulls the activity's 26 view fields
 * and detaches the twelve listeners, and it may run only once per binding.
 */
package cn.weltetix.vplayer.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.views.CircleImageView;

public class PersonalActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private PersonalActivity target;

  /**
   * The view2131493... fields keep each view that received a click listener, so unbind can detach
   * exactly those listeners; views bound without a listener are not kept by this class.
   */
  private View view2131493124;

  private View view2131493125;

  private View view2131493129;

  private View view2131493131;

  private View view2131493130;

  private View view2131493132;

  private View view2131493133;

  private View view2131493135;

  private View view2131493514;

  private View view2131493515;

  private View view2131493508;

  private View view2131493510;

  /**
   * Binds against the activity's window decor view, so every id is searched across the whole
   * window content; call it only after the layout has been set, otherwise the first required
   * lookup throws.
   */
  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below is required, so a layout missing any of these ids, or holding one of a
   * different view type, makes construction throw and leaves the fields assigned before that point
   * already set.
   */
  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    // The description string only goes into the error message that is thrown when the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.img_personal_back, "field 'imgPersonalBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before assigning it, and the same object
    // is then kept for listener cleanup.
    target.imgPersonalBack = Utils.castView(view, R.id.img_personal_back, "field 'imgPersonalBack'", ImageView.class);
    view2131493124 = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // main thread re-enables it after the current click, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_personal_more, "field 'imgPersonalMore' and method 'onViewClicked'");
    target.imgPersonalMore = Utils.castView(view, R.id.img_personal_more, "field 'imgPersonalMore'", ImageView.class);
    view2131493125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and type-checked in one step, and this binding
    // does not remember them.
    target.imgPersonalIcon = Utils.findRequiredViewAsType(source, R.id.img_personal_icon, "field 'imgPersonalIcon'", CircleImageView.class);
    target.texPersonalName = Utils.findRequiredViewAsType(source, R.id.tex_personal_name, "field 'texPersonalName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tex_personal_tab01, "field 'tab01' and method 'onViewClicked'");
    target.tab01 = Utils.castView(view, R.id.tex_personal_tab01, "field 'tab01'", TextView.class);
    view2131493129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tex_personal_tab02, "field 'tab02' and method 'onViewClicked'");
    target.tab02 = Utils.castView(view, R.id.tex_personal_tab02, "field 'tab02'", TextView.class);
    view2131493131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tex_personal_tab03, "field 'tab03' and method 'onViewClicked'");
    target.tab03 = Utils.castView(view, R.id.tex_personal_tab03, "field 'tab03'", TextView.class);
    // tab03 is paired with view2131493130 and tab02 with view2131493131; unbind clears both, so
    // the pairing only has to match what was stored here.
    view2131493130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tex_personal_tab04, "field 'tab04' and method 'onViewClicked'");
    target.tab04 = Utils.castView(view, R.id.tex_personal_tab04, "field 'tab04'", TextView.class);
    view2131493132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_attention, "field 'llPersonalAttention' and method 'onViewClicked'");
    target.llPersonalAttention = Utils.castView(view, R.id.ll_personal_attention, "field 'llPersonalAttention'", LinearLayout.class);
    view2131493133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_fans, "field 'llPersonalFans' and method 'onViewClicked'");
    target.llPersonalFans = Utils.castView(view, R.id.ll_personal_fans, "field 'llPersonalFans'", LinearLayout.class);
    view2131493135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlPersonalTop = Utils.findRequiredViewAsType(source, R.id.rl_personal_top, "field 'rlPersonalTop'", RelativeLayout.class);
    target.texPersonalTopic = Utils.findRequiredViewAsType(source, R.id.tex_personal_topic, "field 'texPersonalTopic'", TextView.class);
    target.texPersonalCollection = Utils.findRequiredViewAsType(source, R.id.tex_personal_collection, "field 'texPersonalCollection'", TextView.class);
    // Only the ViewPager reference is bound; no adapter or page listener is attached here.
    target.vpPersonal = Utils.findRequiredViewAsType(source, R.id.vp_personal, "field 'vpPersonal'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tex_personal_add, "field 'texPersonalAdd' and method 'onViewClicked'");
    target.texPersonalAdd = Utils.castView(view, R.id.tex_personal_add, "field 'texPersonalAdd'", TextView.class);
    view2131493514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tex_personal_later, "field 'texPersonalLater' and method 'onViewClicked'");
    target.texPersonalLater = Utils.castView(view, R.id.tex_personal_later, "field 'texPersonalLater'", TextView.class);
    view2131493515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPersonalBottom = Utils.findRequiredViewAsType(source, R.id.ll_personal_bottom, "field 'llPersonalBottom'", LinearLayout.class);
    target.cursorTopic = Utils.findRequiredViewAsType(source, R.id.cursor_topic, "field 'cursorTopic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_personal_topic, "field 'rlPersonalTopic' and method 'onViewClicked'");
    target.rlPersonalTopic = Utils.castView(view, R.id.rl_personal_topic, "field 'rlPersonalTopic'", RelativeLayout.class);
    view2131493508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cursorCollection = Utils.findRequiredViewAsType(source, R.id.cursor_collection, "field 'cursorCollection'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_personal_collection, "field 'rlPersonalCollection' and method 'onViewClicked'");
    target.rlPersonalCollection = Utils.castView(view, R.id.rl_personal_collection, "field 'rlPersonalCollection'", RelativeLayout.class);
    view2131493510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'imgSex'", ImageView.class);
    target.texAttentionNum = Utils.findRequiredViewAsType(source, R.id.tex_personal_attentin_num, "field 'texAttentionNum'", TextView.class);
    target.texFansNum = Utils.findRequiredViewAsType(source, R.id.tex_personal_fans_num, "field 'texFansNum'", TextView.class);
    target.llPersonalTab = Utils.findRequiredViewAsType(source, R.id.ll_personal_tab, "field 'llPersonalTab'", LinearLayout.class);
    target.texPersonType = Utils.findRequiredViewAsType(source, R.id.tex_person_type, "field 'texPersonType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalActivity target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first so the binding stops holding the activity; the local copy is
    // still used for the nulling below.
    this.target = null;

    // Dropping the activity's references to the views lets the views be released even if the
    // activity object itself is kept longer.
    target.imgPersonalBack = null;
    target.imgPersonalMore = null;
    target.imgPersonalIcon = null;
    target.texPersonalName = null;
    target.tab01 = null;
    target.tab02 = null;
    target.tab03 = null;
    target.tab04 = null;
    target.llPersonalAttention = null;
    target.llPersonalFans = null;
    target.rlPersonalTop = null;
    target.texPersonalTopic = null;
    target.texPersonalCollection = null;
    target.vpPersonal = null;
    target.texPersonalAdd = null;
    target.texPersonalLater = null;
    target.llPersonalBottom = null;
    target.cursorTopic = null;
    target.rlPersonalTopic = null;
    target.cursorCollection = null;
    target.rlPersonalCollection = null;
    target.imgSex = null;
    target.texAttentionNum = null;
    target.texFansNum = null;
    target.llPersonalTab = null;
    target.texPersonType = null;

    // Each anonymous listener holds the activity as target, so the listener is detached before the
    // stored view is released.
    view2131493124.setOnClickListener(null);
    view2131493124 = null;
    view2131493125.setOnClickListener(null);
    view2131493125 = null;
    view2131493129.setOnClickListener(null);
    view2131493129 = null;
    view2131493131.setOnClickListener(null);
    view2131493131 = null;
    view2131493130.setOnClickListener(null);
    view2131493130 = null;
    view2131493132.setOnClickListener(null);
    view2131493132 = null;
    view2131493133.setOnClickListener(null);
    view2131493133 = null;
    view2131493135.setOnClickListener(null);
    view2131493135 = null;
    view2131493514.setOnClickListener(null);
    view2131493514 = null;
    view2131493515.setOnClickListener(null);
    view2131493515 = null;
    view2131493508.setOnClickListener(null);
    view2131493508 = null;
    view2131493510.setOnClickListener(null);
    view2131493510 = null;
  }
}
