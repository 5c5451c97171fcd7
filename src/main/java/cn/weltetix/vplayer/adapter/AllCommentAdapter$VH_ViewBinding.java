/*
 * Looks up the comment row holder's time and description text views by id and stores them in its
 * fields, each required lookup throwing if its view is missing. unbind clears both fields and the
 * stored target, so a second unbind throws.
 */
package cn.weltetix.vplayer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;

public class AllCommentAdapter$VH_ViewBinding implements Unbinder {
  private AllCommentAdapter.VH target;

  @UiThread
  public AllCommentAdapter$VH_ViewBinding(AllCommentAdapter.VH target, View source) {
    this.target = target;

    target.texCommentTime = Utils.findRequiredViewAsType(source, R.id.tex_comment_time, "field 'texCommentTime'", TextView.class);
    target.texCommentDes = Utils.findRequiredViewAsType(source, R.id.tex_all_comment_des, "field 'texCommentDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCommentAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.texCommentTime = null;
    target.texCommentDes = null;
  }
}
