/*
 * Fills and clears the view fields of a NewsCommentAdapter.VH in ButterKnife's Unbinder form. The
 * constructor looks up nine views in the row by id and writes each into the holder.
 * findRequiredViewAsType checks that the view exists and has the given class, and puts the quoted
 * field name into its error message. unbind nulls those same fields and may run only once per
 * binding.
 */
package cn.weltetix.vplayer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;

public class NewsCommentAdapter$VH_ViewBinding implements Unbinder {
  private NewsCommentAdapter.VH target;

  @UiThread
  public NewsCommentAdapter$VH_ViewBinding(NewsCommentAdapter.VH target, View source) {
    this.target = target;

    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_comment_icon, "field 'imgIcon'", ImageView.class);
    target.texName = Utils.findRequiredViewAsType(source, R.id.tex_comment_name, "field 'texName'", TextView.class);
    target.texType = Utils.findRequiredViewAsType(source, R.id.tex_comment_type, "field 'texType'", TextView.class);
    target.texConmentContent = Utils.findRequiredViewAsType(source, R.id.tex_comment_content, "field 'texConmentContent'", TextView.class);
    target.texCommentTime = Utils.findRequiredViewAsType(source, R.id.tex_comment_time, "field 'texCommentTime'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_news_comment_item, "field 'llItem'", LinearLayout.class);
    target.texCommentDes = Utils.findRequiredViewAsType(source, R.id.tex_comment_des, "field 'texCommentDes'", TextView.class);
    target.texTopic = Utils.findRequiredViewAsType(source, R.id.tex_topic, "field 'texTopic'", TextView.class);
    // The class passed here must match the field's declared type in VH, which for this field is
    // LinearLayout.
    target.texCommentTopic = Utils.findRequiredViewAsType(source, R.id.tex_comment_topic, "field 'texCommentTopic'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsCommentAdapter.VH target = this.target;
    // The first unbind nulls target, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding no longer holds the holder once the fields
    // are cleared.
    this.target = null;

    target.imgIcon = null;
    target.texName = null;
    target.texType = null;
    target.texConmentContent = null;
    target.texCommentTime = null;
    target.llItem = null;
    target.texCommentDes = null;
    target.texTopic = null;
    target.texCommentTopic = null;
  }
}
