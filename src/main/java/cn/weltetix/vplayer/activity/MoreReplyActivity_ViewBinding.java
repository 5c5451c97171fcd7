/*
 * Fills MoreReplyActivity's view fields from its layout and sends clicks on four of those views to
 * the activity's onClick, and unbind undoes both. The constructor looks up each id under the
 * source view and stores the cast view in the activity's field. For the back, avatar, send and
 * like views it also attaches a click listener and keeps the view here. unbind must follow
 * binding; it nulls every field it set and removes the four listeners, and a second call throws.
 */
package cn.weltetix.vplayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.views.CircleImageView;
import cn.weltetix.vplayer.views.ListViewForScrollView;

public class MoreReplyActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private MoreReplyActivity target;

  /**
   * The four views that got click listeners are kept so that unbind can detach those listeners.
   * The other views need no handle here, because only the activity's fields point at them.
   */
  private View imgBackView;
  private View imgCommentIconView;
  private View imgTopicLikeView;
  private View btnSendView;

  /**
   * Binds against the window's decor view, so each id is looked up across the whole activity
   * window.
   */
  @UiThread
  public MoreReplyActivity_ViewBinding(MoreReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreReplyActivity_ViewBinding(final MoreReplyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing under source, and its message names the field
    // and method from this description. castView throws the same way when the view is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.img_back, "field 'ivBack'", ImageView.class);
    imgBackView = view;
    // ButterKnife's debouncing listener drops a click that follows another too closely. All four
    // listeners call the same onClick and pass it the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_comment_icon, "field 'imgCommentIcon' and method 'onClick'");
    target.imgCommentIcon = Utils.castView(view, R.id.img_comment_icon, "field 'imgCommentIcon'", CircleImageView.class);
    imgCommentIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only need a field are found and type-checked in one call, which throws as above
    // when the id is absent or the type differs.
    target.texCommentName = Utils.findRequiredViewAsType(source, R.id.tex_comment_name, "field 'texCommentName'", TextView.class);
    target.texCommentTime = Utils.findRequiredViewAsType(source, R.id.tex_comment_time, "field 'texCommentTime'", TextView.class);
    target.tvCommentContext = Utils.findRequiredViewAsType(source, R.id.tex_comment_des, "field 'tvCommentContext'", TextView.class);
    target.tvCommentContextGone = Utils.findRequiredViewAsType(source, R.id.tex_comment_des_gone, "field 'tvCommentContextGone'", TextView.class);
    target.tvCommentLikeNum = Utils.findRequiredViewAsType(source, R.id.tex_comment_like_num, "field 'tvCommentLikeNum'", TextView.class);
    target.texCommentNum = Utils.findRequiredViewAsType(source, R.id.tex_comment_repley_num, "field 'texCommentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListViewForScrollView.class);
    target.mEmojiVp = Utils.findRequiredViewAsType(source, R.id.vp_emoji, "field 'mEmojiVp'", ViewPager.class);
    target.mEmojiFl = Utils.findRequiredViewAsType(source, R.id.fl_emoji, "field 'mEmojiFl'", FrameLayout.class);
    target.mVpPointLl = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'mVpPointLl'", LinearLayout.class);
    target.etSendMessage = Utils.findRequiredViewAsType(source, R.id.et_sendmessage, "field 'etSendMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_topic_like, "field 'imgTopicLike' and method 'onClick'");
    target.imgTopicLike = Utils.castView(view, R.id.img_topic_like, "field 'imgTopicLike'", ImageView.class);
    imgTopicLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llSend = Utils.findRequiredViewAsType(source, R.id.ll_send, "field 'llSend'", LinearLayout.class);
    target.ivFace = Utils.findRequiredViewAsType(source, R.id.btn_face, "field 'ivFace'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreReplyActivity target = this.target;
    // A repeated call fails here instead of writing into fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.imgCommentIcon = null;
    target.texCommentName = null;
    target.texCommentTime = null;
    target.tvCommentContext = null;
    target.tvCommentContextGone = null;
    target.tvCommentLikeNum = null;
    target.texCommentNum = null;
    target.btnSend = null;
    target.listView = null;
    target.mEmojiVp = null;
    target.mEmojiFl = null;
    target.mVpPointLl = null;
    target.etSendMessage = null;
    target.imgTopicLike = null;
    target.llSend = null;
    target.ivFace = null;

    // The listeners capture the activity, so detaching them removes the path from these views back
    // to it. The views are then dropped from this binding.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgCommentIconView.setOnClickListener(null);
    imgCommentIconView = null;
    imgTopicLikeView.setOnClickListener(null);
    imgTopicLikeView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
