/*
 * Binds twelve views of a VideoDetailFromHistoryActivity to its fields and sends clicks on four
 * views to onViewClicked, the same four ids that method's switch handles. The constructor must
 * finish before the activity uses any bound field, which ButterKnife.bind in onCreate ensures.
 * unbind clears the fields, then the listeners, and may run only once.
 */
package cn.weltetix.vplayer.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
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

public class VideoDetailFromHistoryActivity_ViewBinding implements Unbinder {
  private VideoDetailFromHistoryActivity target;

  private View rlVideoInfoView;
  private View rlVideoCommentView;
  private View imgBackView;
  private View imgCommentBackView;

  @UiThread
  public VideoDetailFromHistoryActivity_ViewBinding(VideoDetailFromHistoryActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailFromHistoryActivity_ViewBinding(final VideoDetailFromHistoryActivity target,
      View source) {
    this.target = target;

    // view holds each click target between its lookup and its listener setup; targets that also
    // have a field are cast from it.
    View view;
    target.vpVideoInfo = Utils.findRequiredViewAsType(source, R.id.vp_video_info, "field 'vpVideoInfo'", ViewPager.class);
    target.texVideoInfo = Utils.findRequiredViewAsType(source, R.id.tex_video_info, "field 'texVideoInfo'", TextView.class);
    target.cursorTopic = Utils.findRequiredViewAsType(source, R.id.cursor_topic, "field 'cursorTopic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_video_info, "field 'rlVideoInfo' and method 'onViewClicked'");
    target.rlVideoInfo = Utils.castView(view, R.id.rl_video_info, "field 'rlVideoInfo'", RelativeLayout.class);
    rlVideoInfoView = view;
    // A debouncing listener drops extra clicks until it re-enables itself on the main thread, so a
    // fast double tap on a tab calls onViewClicked once.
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
    target.rlAllComment = Utils.findRequiredViewAsType(source, R.id.rl_all_comment, "field 'rlAllComment'", RelativeLayout.class);
    target.llVideoFragment = Utils.findRequiredViewAsType(source, R.id.ll_video_framgent, "field 'llVideoFragment'", LinearLayout.class);
    target.listAllComment = Utils.findRequiredViewAsType(source, R.id.list_video_all_comment, "field 'listAllComment'", MyIRecyclerView.class);
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.pv_video, "field 'mPlayView'", PlayView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_video_detail, "field 'emptyView'", EmptyView.class);
    // img_back and img_comment_back need only click handling, so no activity field is assigned;
    // the binding's own field lets unbind remove the listener.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    VideoDetailFromHistoryActivity target = this.target;
    // A second call finds target null and throws instead of clearing views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.emptyView = null;

    // Detaching listeners matters because each captured the activity through target; without it a
    // surviving view would still reach the activity.
    rlVideoInfoView.setOnClickListener(null);
    rlVideoInfoView = null;
    rlVideoCommentView.setOnClickListener(null);
    rlVideoCommentView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgCommentBackView.setOnClickListener(null);
    imgCommentBackView = null;
  }
}
