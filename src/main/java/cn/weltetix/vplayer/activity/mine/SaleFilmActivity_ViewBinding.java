/*
 * Binds the film sale form: back icon, title, name, phone, email and info inputs and a sale text.
 * Clicks on the back icon and the submit button go to the activity's onClick(View). unbind clears
 * the seven fields and two listeners and may run only once.
 */
package cn.weltetix.vplayer.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;

public class SaleFilmActivity_ViewBinding implements Unbinder {
  private SaleFilmActivity target;

  private View imgBackView;
  /**
   * The submit button has no field on the activity; this reference exists only so unbind can
   * remove its listener.
   */
  private View btnSaleCommintView;

  @UiThread
  public SaleFilmActivity_ViewBinding(SaleFilmActivity target) {
    // Searches under the window decor view, which needs setContentView to have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaleFilmActivity_ViewBinding(final SaleFilmActivity target, View source) {
    this.target = target;

    View view;
    // The back icon and the submit button share onClick, so the activity must tell them apart by
    // the view's id.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.texTitle = Utils.findRequiredViewAsType(source, R.id.tex_title, "field 'texTitle'", TextView.class);
    // Each input is required: if any id is missing, the whole binding fails during construction.
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_sale_name, "field 'editName'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_sale_phone, "field 'editPhone'", EditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_sale_email, "field 'editEmail'", EditText.class);
    target.editInfo = Utils.findRequiredViewAsType(source, R.id.edit_sale_info, "field 'editInfo'", EditText.class);
    target.texSale = Utils.findRequiredViewAsType(source, R.id.tex_sale, "field 'texSale'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sale_commint, "method 'onClick'");
    btnSaleCommintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleFilmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a repeated unbind throws IllegalStateException.
    this.target = null;

    target.imgBack = null;
    target.texTitle = null;
    target.editName = null;
    target.editPhone = null;
    target.editEmail = null;
    target.editInfo = null;
    target.texSale = null;

    // The listeners hold the activity, so both are removed before the stored views are dropped.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnSaleCommintView.setOnClickListener(null);
    btnSaleCommintView = null;
  }
}
