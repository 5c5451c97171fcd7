/*
 * Connects TaopianPageMange to its layout. The constructor finds each required view by id in
 * source, casts it to the field's type and stores it on the target. For textView3, textView4 and
 * img_tp_publish it also installs a click listener that forwards to target.OnClick. unbind
 * reverses this by nulling the target's view fields and detaching the three listeners, and it may
 * run only once.
 */
package cn.weltetix.vplayer.activity.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.carouse.MyGalleryy;

public class TaopianPageMange_ViewBinding implements Unbinder {
    private TaopianPageMange target;

    /**
     * The three clickable views are kept here so unbind can detach their listeners after the
     * target reference has been cleared.
     */
    private View view2131493720;
    private View view2131493722;
    private View view2131493418;

    @UiThread
    public TaopianPageMange_ViewBinding(final TaopianPageMange target, View source) {
        this.target = target;

        View view;
        // The "Required" lookups fail with a message naming the field when an id is absent or has
        // the wrong type, so the layout must contain every id used here.
        target.mVpTp = Utils.findRequiredViewAsType(source, R.id.vp_tp, "field 'mVpTp'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.textView3, "field 'tvTopic' and method 'OnClick'");
        target.tvTopic = Utils.castView(view, R.id.textView3, "field 'tvTopic'", TextView.class);
        view2131493720 = view;
        // DebouncingOnClickListener ignores a click that follows too closely on a previous one, so
        // a fast double tap on a tab title or the publish button runs OnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView4, "field 'tvAttention' and method 'OnClick'");
        target.tvAttention = Utils.castView(view, R.id.textView4, "field 'tvAttention'", TextView.class);
        view2131493722 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.tvCursorTopic = Utils.findRequiredViewAsType(source, R.id.tex_cursor_topic, "field 'tvCursorTopic'", TextView.class);
        target.tvCursorAttention = Utils.findRequiredViewAsType(source, R.id.tex_cursor_attention, "field 'tvCursorAttention'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_tp_publish, "field 'imgPublish' and method 'OnClick'");
        target.imgPublish = Utils.castView(view, R.id.img_tp_publish, "field 'imgPublish'", ImageView.class);
        view2131493418 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.ll_focus_indicator_container = Utils.findRequiredViewAsType(source, R.id.ll_focus_indicator_container, "field 'll_focus_indicator_container'", LinearLayout.class);
        target.gallery = Utils.findRequiredViewAsType(source, R.id.banner_gallery, "field 'gallery'", MyGalleryy.class);
        target.rlTopicGuide = Utils.findRequiredViewAsType(source, R.id.rl_topic_guide, "field 'rlTopicGuide'", RelativeLayout.class);
        // The five radio buttons are collected into target.indicators in the order of their ids, 1
        // through 5.
        target.indicators = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.rb_indicator_1, "field 'indicators'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rb_indicator_2, "field 'indicators'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rb_indicator_3, "field 'indicators'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rb_indicator_4, "field 'indicators'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rb_indicator_5, "field 'indicators'", RadioButton.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        TaopianPageMange target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVpTp = null;
        target.tvTopic = null;
        target.tvAttention = null;
        target.tvCursorTopic = null;
        target.tvCursorAttention = null;
        target.imgPublish = null;
        target.ll_focus_indicator_container = null;
        target.gallery = null;
        target.rlTopicGuide = null;
        target.indicators = null;

        // Each listener captures target, so detaching it here stops the views from keeping the
        // page object reachable.
        view2131493720.setOnClickListener(null);
        view2131493720 = null;
        view2131493722.setOnClickListener(null);
        view2131493722 = null;
        view2131493418.setOnClickListener(null);
        view2131493418 = null;
    }
}
