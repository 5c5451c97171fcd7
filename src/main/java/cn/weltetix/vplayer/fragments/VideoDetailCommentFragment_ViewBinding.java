/*
 * Finds each bound view in the inflated layout by id, stores it in the fragment's field, and wires
 * the send button to the fragment's onClick; unbind reverses all of it. Each lookup throws an
 * exception naming the field when the id is missing or the view has the wrong type.
 */
package cn.weltetix.vplayer.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.views.MyIRecyclerView;

public class VideoDetailCommentFragment_ViewBinding implements Unbinder {
  private VideoDetailCommentFragment target;

  /**
   * Kept so unbind can remove the click listener from the send button.
   */
  private View view2131493388;

  @UiThread
  public VideoDetailCommentFragment_ViewBinding(final VideoDetailCommentFragment target,
      View source) {
    this.target = target;

    View view;
    target.listVideoComment = Utils.findRequiredViewAsType(source, R.id.list_video_comment, "field 'listVideoComment'", MyIRecyclerView.class);
    target.editVideoComment = Utils.findRequiredViewAsType(source, R.id.edit_video_comment, "field 'editVideoComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_video_comment, "field 'btnVidoComment' and method 'onClick'");
    target.btnVidoComment = Utils.castView(view, R.id.btn_video_comment, "field 'btnVidoComment'", Button.class);
    view2131493388 = view;
    // Debouncing filters rapid repeated taps, so one tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mEmojiVp = Utils.findRequiredViewAsType(source, R.id.vp_emoji, "field 'mEmojiVp'", ViewPager.class);
    target.mVpPointLl = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'mVpPointLl'", LinearLayout.class);
    target.mEmojiFl = Utils.findRequiredViewAsType(source, R.id.fl_emoji, "field 'mEmojiFl'", FrameLayout.class);
    target.imgEmjoi = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgEmjoi'", ImageView.class);
    target.llVideoComment = Utils.findRequiredViewAsType(source, R.id.ll_video_comment, "field 'llVideoComment'", RelativeLayout.class);
    target.rlSend = Utils.findRequiredViewAsType(source, R.id.rl_send, "field 'rlSend'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailCommentFragment target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listVideoComment = null;
    target.editVideoComment = null;
    target.btnVidoComment = null;
    target.mEmojiVp = null;
    target.mVpPointLl = null;
    target.mEmojiFl = null;
    target.imgEmjoi = null;
    target.llVideoComment = null;
    target.rlSend = null;

    // Removing the listener drops the button's reference to the fragment.
    view2131493388.setOnClickListener(null);
    view2131493388 = null;
  }
}
