/*
 * Connects a ChangeInfoActiviy to its layout views. The constructor finds each view by id, assigns
 * thirteen activity fields, and gives six of those views debounced click listeners that all call
 * the same onViewClicked(View), leaving the activity to branch on the view passed in. unbind()
 * clears all thirteen fields, detaches the six listeners, and throws if called again. Views bound
 * without a listener, such as the name edit box and the three bind buttons, get no click handling
 * from this class.
 */
package cn.weltetix.vplayer.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.views.CircleImageView;

import com.allen.library.SuperTextView;

public class ChangeInfoActiviy_ViewBinding implements Unbinder {
    /**
     * Bound activity; nulling it in unbind marks the binding as released.
     */
    private ChangeInfoActiviy target;

    /**
     * Views with click listeners, kept so unbind can detach them after the activity's own fields
     * are cleared.
     */
    private View view2131493041;
    private View view2131493043;
    private View view2131493046;
    private View view2131493049;
    private View view2131493052;
    private View view2131493050;

    @UiThread
    public ChangeInfoActiviy_ViewBinding(ChangeInfoActiviy target) {
        // Uses the decor view as the lookup root, so this must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeInfoActiviy_ViewBinding(final ChangeInfoActiviy target, View source) {
        this.target = target;

        View view;
        // The back image is both a field and a click source; castView checks that the found view
        // is an ImageView and throws with the field name if not.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        view2131493041 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.texTitle = Utils.findRequiredViewAsType(source, R.id.tex_title, "field 'texTitle'", TextView.class);
        target.imgJiantou = Utils.findRequiredViewAsType(source, R.id.img_jiantou, "field 'imgJiantou'", ImageView.class);
        // Looked up as a CircleImageView, so the layout element must be that type or binding fails
        // at once.
        target.imgUserIcon = Utils.findRequiredViewAsType(source, R.id.img_userIcon, "field 'imgUserIcon'", CircleImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_setting_icon, "field 'rlSettingIcon' and method 'onViewClicked'");
        target.rlSettingIcon = Utils.castView(view, R.id.rl_setting_icon, "field 'rlSettingIcon'", RelativeLayout.class);
        view2131493043 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_name, "field 'rlSettingName' and method 'onViewClicked'");
        target.rlSettingName = Utils.castView(view, R.id.rl_setting_name, "field 'rlSettingName'", RelativeLayout.class);
        view2131493046 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The sex row is cast to SuperTextView; a failed cast throws out of the constructor, so no
        // view after this point would be bound either.
        view = Utils.findRequiredView(source, R.id.super_info_sex, "field 'superInfoSex' and method 'onViewClicked'");
        target.superInfoSex = Utils.castView(view, R.id.super_info_sex, "field 'superInfoSex'", SuperTextView.class);
        view2131493049 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.editName = Utils.findRequiredViewAsType(source, R.id.edit_setting_name, "field 'editName'", EditText.class);
        // These three buttons are only stored; no listener is attached here, so their clicks never
        // reach onViewClicked through this binding.
        target.togBtnBindSina = Utils.findRequiredViewAsType(source, R.id.togBtn_bind_sina, "field 'togBtnBindSina'", Button.class);
        target.togBtnBindWeixin = Utils.findRequiredViewAsType(source, R.id.togBtn_bind_weixin, "field 'togBtnBindWeixin'", Button.class);
        target.togBtnBindQQ = Utils.findRequiredViewAsType(source, R.id.togBtn_bind_qq, "field 'togBtnBindQQ'", Button.class);
        view = Utils.findRequiredView(source, R.id.tex_setting_name, "field 'texSettingName' and method 'onViewClicked'");
        target.texSettingName = Utils.castView(view, R.id.tex_setting_name, "field 'texSettingName'", TextView.class);
        view2131493052 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The phone row is bound last; like every clickable view here, it reaches the shared
        // onViewClicked, which receives it as its argument.
        view = Utils.findRequiredView(source, R.id.rl_setting_phone, "field 'rlSettingPhone' and method 'onViewClicked'");
        target.rlSettingPhone = Utils.castView(view, R.id.rl_setting_phone, "field 'rlSettingPhone'", RelativeLayout.class);
        view2131493050 = view;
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
        ChangeInfoActiviy target = this.target;
        // A second unbind throws, since the view fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.texTitle = null;
        target.imgJiantou = null;
        target.imgUserIcon = null;
        target.rlSettingIcon = null;
        target.rlSettingName = null;
        target.superInfoSex = null;
        target.editName = null;
        target.togBtnBindSina = null;
        target.togBtnBindWeixin = null;
        target.togBtnBindQQ = null;
        target.texSettingName = null;
        target.rlSettingPhone = null;

        // Detaches each listener so the anonymous listener objects, which capture the activity, no
        // longer hang off the views.
        view2131493041.setOnClickListener(null);
        view2131493041 = null;
        view2131493043.setOnClickListener(null);
        view2131493043 = null;
        view2131493046.setOnClickListener(null);
        view2131493046 = null;
        view2131493049.setOnClickListener(null);
        view2131493049 = null;
        view2131493052.setOnClickListener(null);
        view2131493052 = null;
        view2131493050.setOnClickListener(null);
        view2131493050 = null;
    }
}
