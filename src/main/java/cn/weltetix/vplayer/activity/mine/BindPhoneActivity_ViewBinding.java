/*
 * Binds the phone binding form: phone, code and password inputs, a countdown button for sending
 * the code, a confirm button, the back icon and the title. The back icon, the send button and the
 * confirm button all call the activity's onViewClicked(View), so that method decides the action
 * from the view's id. unbind releases the seven fields and three listeners and may be called only
 * once.
 */
package cn.weltetix.vplayer.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.views.CountDownButton;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Uncast references to the three click targets, used only by unbind.
   */
  private View imgBackView;
  private View btnSendValideCodeView;
  private View btnBindSureView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.texTitle = Utils.findRequiredViewAsType(source, R.id.tex_title, "field 'texTitle'", TextView.class);
    target.editBindPhone = Utils.findRequiredViewAsType(source, R.id.edit_bind_phone, "field 'editBindPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_valide_code, "field 'btnSend' and method 'onViewClicked'");
    // castView throws if btn_send_valide_code is not a CountDownButton in the layout, and the
    // message names the field btnSend.
    target.btnSend = Utils.castView(view, R.id.btn_send_valide_code, "field 'btnSend'", CountDownButton.class);
    btnSendValideCodeView = view;
    // Debounced forwarding: a tap that arrives before the main thread has run the re-enable posted
    // by the previous tap is dropped, so a quick double tap sends only one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editBindMes = Utils.findRequiredViewAsType(source, R.id.edit_bind_mes, "field 'editBindMes'", EditText.class);
    target.editBindPwd = Utils.findRequiredViewAsType(source, R.id.edit_bind_pwd, "field 'editBindPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_bind_sure, "field 'btnBindSure' and method 'onViewClicked'");
    target.btnBindSure = Utils.castView(view, R.id.btn_bind_sure, "field 'btnBindSure'", Button.class);
    btnBindSureView = view;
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
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first so a repeated call throws IllegalStateException.
    this.target = null;

    target.imgBack = null;
    target.texTitle = null;
    target.editBindPhone = null;
    target.btnSend = null;
    target.editBindMes = null;
    target.editBindPwd = null;
    target.btnBindSure = null;

    // Each detached listener held the activity; clearing the stored views afterwards leaves the
    // binder holding nothing.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnSendValideCodeView.setOnClickListener(null);
    btnSendValideCodeView = null;
    btnBindSureView.setOnClickListener(null);
    btnBindSureView = null;
  }
}
