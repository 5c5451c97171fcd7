/*
 * Extends the title bar binding for LoginActivity: after the parent fills the shared title bar
 * fields, it binds the phone and password inputs and attaches one debounced listener to each of
 * seven clickable views, all forwarding the clicked view to the activity's onClick. Each clickable
 * view is kept in a field so unbind can detach its listener before the parent binding is released.
 */
package cn.weltetix.vplayer.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Separate from the parent's private target; each level nulls its own reference when unbinding.
   */
  private LoginActivity target;

  private View texLoginForgetView;
  private View btnLoginView;
  private View btnRegisterView;
  private View llLeftView;
  private View tvQqLoginView;
  private View tvWeiboLoginView;
  private View tvWechatLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The parent binds first, so the title bar fields are set before the login fields.
    super(target, source);

    this.target = target;

    View view;
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_denglu_phone_number, "field 'etNum'", EditText.class);
    target.etPaw = Utils.findRequiredViewAsType(source, R.id.et_denglu_password, "field 'etPaw'", EditText.class);
    // These seven views have no field on the activity; they are looked up only to receive the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tex_login_forget, "method 'onClick'");
    texLoginForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    btnRegisterView = view;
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
    // The three third-party login entries go to the same onClick as the form buttons.
    view = Utils.findRequiredView(source, R.id.tv_qq_login, "method 'onClick'");
    tvQqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weibo_login, "method 'onClick'");
    tvWeiboLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat_login, "method 'onClick'");
    tvWechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a repeated call throw here, before the parent's
    // own check.
    this.target = null;

    target.etNum = null;
    target.etPaw = null;

    // Removing the listeners drops their references to the activity, which each captured as a
    // final local.
    texLoginForgetView.setOnClickListener(null);
    texLoginForgetView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    llLeftView.setOnClickListener(null);
    llLeftView = null;
    tvQqLoginView.setOnClickListener(null);
    tvQqLoginView = null;
    tvWeiboLoginView.setOnClickListener(null);
    tvWeiboLoginView = null;
    tvWechatLoginView.setOnClickListener(null);
    tvWechatLoginView = null;

    // The parent's unbind runs last and clears the title bar fields.
    super.unbind();
  }
}
