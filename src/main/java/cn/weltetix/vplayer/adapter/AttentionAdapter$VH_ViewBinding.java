/*
 * Fills the fan row holder's two image views, two text views and row layout by resource id, each
 * required lookup throwing if its view is missing. On unbind it nulls all five fields and the
 * stored target. The target reference doubles as the bound flag: unbind reads it, throws if it is
 * already null, then clears it, so a binding can be cleared only once.
 */
package cn.weltetix.vplayer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;

public class AttentionAdapter$VH_ViewBinding implements Unbinder {
  private AttentionAdapter.VH target;

  @UiThread
  public AttentionAdapter$VH_ViewBinding(AttentionAdapter.VH target, View source) {
    this.target = target;

    target.imgFansIcon = Utils.findRequiredViewAsType(source, R.id.img_fans_icon, "field 'imgFansIcon'", ImageView.class);
    target.imgFansAddtention = Utils.findRequiredViewAsType(source, R.id.img_fans_addtention, "field 'imgFansAddtention'", ImageView.class);
    target.texName = Utils.findRequiredViewAsType(source, R.id.tex_attention_name, "field 'texName'", TextView.class);
    target.texTabs = Utils.findRequiredViewAsType(source, R.id.tex_attention_tab, "field 'texTabs'", TextView.class);
    target.rlFans = Utils.findRequiredViewAsType(source, R.id.rl_fans, "field 'rlFans'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFansIcon = null;
    target.imgFansAddtention = null;
    target.texName = null;
    target.texTabs = null;
    target.rlFans = null;
  }
}
