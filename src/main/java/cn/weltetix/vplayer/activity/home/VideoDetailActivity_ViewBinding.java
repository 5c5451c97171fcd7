/*
 * Connects twenty views of a VideoDetailActivity to its fields and sends clicks on five of them to
 * onViewClicked, implementing the library's Unbinder so the activity can release them later. The
 * constructor looks up every view from one root and throws if any is missing or of the wrong type.
 * unbind nulls each field, detaches each listener and refuses to run a second time. Unlike the
 * caching screen's binding, this one has no parent binding to call first or last.
 */
package cn.weltetix.vplayer.activity.home;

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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.video.PlayView;
import cn.weltetix.vplayer.views.MyIRecyclerView;
import cn.weltetix.vplayer.widget.EmptyView;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  private VideoDetailActivity target;

  private View imgBackView;
  private View rlVideoInfoView;
  private View rlVideoCommentView;
  private View btnReplayView;
  private View imgCommentBackView;

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;

    View view;
    // Found untyped first because the same view also gets a listener; castView then checks that it
    // is an ImageView before assigning the field.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.img_back, "field 'mIvBack'", ImageView.class);
    imgBackView = view;
    // Each listener is a debouncing wrapper, which drops further clicks until it re-enables itself
    // on the main thread, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vpVideoInfo = Utils.findRequiredViewAsType(source, R.id.vp_video_info, "field 'vpVideoInfo'", ViewPager.class);
    target.texVideoInfo = Utils.findRequiredViewAsType(source, R.id.tex_video_info, "field 'texVideoInfo'", TextView.class);
    target.cursorTopic = Utils.findRequiredViewAsType(source, R.id.cursor_topic, "field 'cursorTopic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_video_info, "field 'rlVideoInfo' and method 'onViewClicked'");
    target.rlVideoInfo = Utils.castView(view, R.id.rl_video_info, "field 'rlVideoInfo'", RelativeLayout.class);
    rlVideoInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.texVideoComment = Utils.findRequiredViewAsType(source, R.id.tex_video_comment, "field 'texVideoComment'", TextView.class);
    target.cursorCollection = Utils.findRequiredViewAsType(source, R.id.cursor_collection, "field 'cursorCollection'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_video_comment, "field 'rlVideoComment' and method 'onViewClicked'");
    target.rlVideoComment = Utils.castView(view, R.id.rl_video_comment, "field 'rlVideoComment'", RelativeLayout.class);
    rlVideoCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlAllComment = Utils.findRequiredViewAsType(source, R.id.rl_all_comment, "field 'rlAllComment'", LinearLayout.class);
    target.llVideoFragment = Utils.findRequiredViewAsType(source, R.id.ll_video_framgent, "field 'llVideoFragment'", LinearLayout.class);
    // The cast is checked against MyIRecyclerView, so a different view class under this id fails
    // here, at bind time, not later in the activity.
    target.listAllComment = Utils.findRequiredViewAsType(source, R.id.list_video_all_comment, "field 'listAllComment'", MyIRecyclerView.class);
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.pv_video, "field 'mPlayView'", PlayView.class);
    view = Utils.findRequiredView(source, R.id.btn_replay, "field 'btnRepaly' and method 'onViewClicked'");
    target.btnRepaly = Utils.castView(view, R.id.btn_replay, "field 'btnRepaly'", Button.class);
    btnReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editReplay = Utils.findRequiredViewAsType(source, R.id.edit_replay, "field 'editReplay'", EditText.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_video_detail, "field 'emptyView'", EmptyView.class);
    target.mEmojiVp = Utils.findRequiredViewAsType(source, R.id.vp_emoji, "field 'mEmojiVp'", ViewPager.class);
    target.mVpPointLl = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'mVpPointLl'", LinearLayout.class);
    target.mEmojiFl = Utils.findRequiredViewAsType(source, R.id.fl_emoji, "field 'mEmojiFl'", FrameLayout.class);
    target.imgEmjoi = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgEmjoi'", ImageView.class);
    target.rlGuideVideo = Utils.findRequiredViewAsType(source, R.id.rl_guide_video_detail, "field 'rlGuideVideo'", RelativeLayout.class);
    // img_comment_back is only a click source; no field on the activity receives it, and the view
    // is kept here just so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.img_comment_back, "method 'onViewClicked'");
    imgCommentBackView = view;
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
    VideoDetailActivity target = this.target;
    // Throws if bindings were already cleared, so calling unbind twice is an error and not a
    // no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views once the screen is unbound.
    target.mIvBack = null;
    target.vpVideoInfo = null;
    target.texVideoInfo = null;
    target.cursorTopic = null;
    target.rlVideoInfo = null;
    target.texVideoComment = null;
    target.cursorCollection = null;
    target.rlVideoComment = null;
    target.rlAllComment = null;
    target.llVideoFragment = null;
    target.listAllComment = null;
    target.mPlayView = null;
    target.btnRepaly = null;
    target.editReplay = null;
    target.emptyView = null;
    target.mEmojiVp = null;
    target.mVpPointLl = null;
    target.mEmojiFl = null;
    target.imgEmjoi = null;
    target.rlGuideVideo = null;

    // Removing listeners matters because each anonymous listener captures target, so a view that
    // outlived the binding would otherwise still reach the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    rlVideoInfoView.setOnClickListener(null);
    rlVideoInfoView = null;
    rlVideoCommentView.setOnClickListener(null);
    rlVideoCommentView = null;
    btnReplayView.setOnClickListener(null);
    btnReplayView = null;
    imgCommentBackView.setOnClickListener(null);
    imgCommentBackView = null;
  }
}
