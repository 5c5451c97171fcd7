/*
 * Extends the title bar binding for RegisterActivity: it binds the phone, code and two password
 * inputs, the code countdown button, the agreement radio button and the register text, and
 * attaches a debounced listener forwarding to the activity's onClick on six views. Three of those
 * views are also fields; the other three exist only as click sources. unbind clears the fields,
 * detaches every listener and then releases the parent binding.
 */
package cn.weltetix.vplayer.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.views.CountDownButton;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept apart from the parent's private target, so each level clears only its own fields.
   */
  private RegisterActivity target;

  private View ivSendValideCodeView;
  private View llLeftView;
  private View btnLoginView;
  private View llRadioView;
  private View rbAgreeRegisterProtocolView;
  private View texRegisterView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    // Title bar fields are filled by the parent before any register field.
    super(target, source);

    this.target = target;

    View view;
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_register_phone_number, "field 'mPhoneNumber'", EditText.class);
    // The send-code button must be a CountDownButton; castView throws if the layout holds another
    // type.
    view = Utils.findRequiredView(source, R.id.iv_send_valide_code, "field 'countDownButton' and method 'onClick'");
    target.countDownButton = Utils.castView(view, R.id.iv_send_valide_code, "field 'countDownButton'", CountDownButton.class);
    ivSendValideCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mValideCode = Utils.findRequiredViewAsType(source, R.id.et_register_valide_code, "field 'mValideCode'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'mPassword'", EditText.class);
    target.mRepassword = Utils.findRequiredViewAsType(source, R.id.et_register_repassword, "field 'mRepassword'", EditText.class);
    // The agreement radio button and the ll_radio view both send clicks to onClick, so tapping
    // either reaches the handler.
    view = Utils.findRequiredView(source, R.id.rb_agree_register_protocol, "field 'mAgreeRegisterProtocol' and method 'onClick'");
    target.mAgreeRegisterProtocol = Utils.castView(view, R.id.rb_agree_register_protocol, "field 'mAgreeRegisterProtocol'", RadioButton.class);
    rbAgreeRegisterProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tex_register is kept as the field texRegister and also receives clicks.
    view = Utils.findRequiredView(source, R.id.tex_register, "field 'texRegister' and method 'onClick'");
    target.texRegister = Utils.castView(view, R.id.tex_register, "field 'texRegister'", TextView.class);
    texRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_left, "method 'onClick'");
    llLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_login appears here as well as on the login page; each binding attaches its own listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_radio, "method 'onClick'");
    llRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws before any field or listener is touched.
    this.target = null;

    target.mPhoneNumber = null;
    target.countDownButton = null;
    target.mValideCode = null;
    target.mPassword = null;
    target.mRepassword = null;
    target.mAgreeRegisterProtocol = null;
    target.texRegister = null;

    // Listener removal uses the views kept in this binding, since the activity's fields were just
    // nulled and three of the views never had one.
    ivSendValideCodeView.setOnClickListener(null);
    ivSendValideCodeView = null;
    llLeftView.setOnClickListener(null);
    llLeftView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    llRadioView.setOnClickListener(null);
    llRadioView = null;
    rbAgreeRegisterProtocolView.setOnClickListener(null);
    rbAgreeRegisterProtocolView = null;
    texRegisterView.setOnClickListener(null);
    texRegisterView = null;

    // Runs last so the parent clears the title bar fields after the register fields.
    super.unbind();
  }
}
