/*
 * Connects the views of a FansAdapter.VH row to its fields and clears them again. The constructor
 * looks up each required child by id in the source view and stores it, cast to the field's type,
 * in the target holder. unbind sets those fields to null and drops the target, so a second call
 * throws IllegalStateException.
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

public class FansAdapter$VH_ViewBinding implements Unbinder {
  private FansAdapter.VH target;

  @UiThread
  public FansAdapter$VH_ViewBinding(FansAdapter.VH target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field from its description string when the id is
    // absent or the view has a different type.
    target.imgFansIcon = Utils.findRequiredViewAsType(source, R.id.img_fans_icon, "field 'imgFansIcon'", ImageView.class);
    target.imgFansAddtention = Utils.findRequiredViewAsType(source, R.id.img_fans_addtention, "field 'imgFansAddtention'", ImageView.class);
    target.texName = Utils.findRequiredViewAsType(source, R.id.tex_attention_name, "field 'texName'", TextView.class);
    target.texTabs = Utils.findRequiredViewAsType(source, R.id.tex_attention_tab, "field 'texTabs'", TextView.class);
    target.rlFans = Utils.findRequiredViewAsType(source, R.id.rl_fans, "field 'rlFans'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFansIcon = null;
    target.imgFansAddtention = null;
    target.texName = null;
    target.texTabs = null;
    target.rlFans = null;
  }
}
