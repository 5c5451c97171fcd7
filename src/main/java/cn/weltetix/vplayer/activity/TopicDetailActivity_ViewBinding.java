/*
 * Binds the topic detail screen's views into the activity's fields and sends clicks on eight views
 * to its single onClick(View) handler, then undoes both in unbind. The constructor looks up each
 * id under the source view, fails at once on a missing or mistyped view and stores the widgets on
 * the target. It also keeps its own reference to every clickable view so their listeners can be
 * removed later. unbind may be called only once, and after it the activity holds none of these
 * views.
 */
package cn.weltetix.vplayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.views.ListViewForScrollView;

public class TopicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the binding as already released.
   */
  private TopicDetailActivity target;

  /**
   * Private references to the clickable views, kept even for those the activity has no field for
   * (back, like-person row, share, send), so unbind can detach their listeners.
   */
  private View imgBackView;
  private View imgTopicIconView;
  private View texTopicNameView;
  private View imgIsLikeView;
  private View llLikePersonView;
  private View texTopicAddView;
  private View imgTopicShareView;
  private View btnSendView;

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    // Searches the whole window through its decor view, so this only works after the activity has
    // set its content view; otherwise the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
    // is absent or the view is of another type, so a layout change shows up at bind time rather
    // than as a later NullPointerException.
    target.etSendMessageContent = Utils.findRequiredViewAsType(source, R.id.et_sendmessage, "field 'etSendMessageContent'", EditText.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.imgArrowRight = Utils.findRequiredViewAsType(source, R.id.img_arrow_right, "field 'imgArrowRight'", ImageView.class);
    target.tvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_like_number, "field 'tvLikeNumber'", TextView.class);
    target.rvLikeHeader = Utils.findRequiredViewAsType(source, R.id.rv_like_header, "field 'rvLikeHeader'", RecyclerView.class);
    // Views that are both fields and click targets are looked up once as a plain View and cast
    // separately, and the uncast reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.img_is_like, "field 'imgIsLike' and method 'onClick'");
    target.imgIsLike = Utils.castView(view, R.id.img_is_like, "field 'imgIsLike'", ImageView.class);
    imgIsLikeView = view;
    // The listener passes the clicked view to the activity's onClick, so that handler must tell
    // all eight sources apart by view id; the debouncing base drops a click that arrives before
    // the re-enable posted by the previous click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTopicDetail = Utils.findRequiredViewAsType(source, R.id.ll_topic_detail, "field 'llTopicDetail'", LinearLayout.class);
    target.listViewForScrollView = Utils.findRequiredViewAsType(source, R.id.list_topic, "field 'listViewForScrollView'", ListViewForScrollView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_topic_picture, "field 'gridView'", GridView.class);
    target.llGridTopicPicture = Utils.findRequiredViewAsType(source, R.id.ll_grid_topic_picture, "field 'llGridTopicPicture'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_topic_icon, "field 'imgTopicIcon' and method 'onClick'");
    target.imgTopicIcon = Utils.castView(view, R.id.img_topic_icon, "field 'imgTopicIcon'", ImageView.class);
    imgTopicIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tex_topic_name, "field 'texTopicName' and method 'onClick'");
    target.texTopicName = Utils.castView(view, R.id.tex_topic_name, "field 'texTopicName'", TextView.class);
    texTopicNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tex_topic_add, "field 'texAddAttention' and method 'onClick'");
    target.texAddAttention = Utils.castView(view, R.id.tex_topic_add, "field 'texAddAttention'", TextView.class);
    texTopicAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'tvCommentNumber'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.texTopicContentGone = Utils.findRequiredViewAsType(source, R.id.tex_topic_content_gone, "field 'texTopicContentGone'", TextView.class);
    target.texTopicDes = Utils.findRequiredViewAsType(source, R.id.tex_topic_content, "field 'texTopicDes'", TextView.class);
    target.ivFace = Utils.findRequiredViewAsType(source, R.id.btn_face, "field 'ivFace'", ImageView.class);
    target.mEmojiFl = Utils.findRequiredViewAsType(source, R.id.fl_emoji, "field 'mEmojiFl'", FrameLayout.class);
    target.mEmojiVp = Utils.findRequiredViewAsType(source, R.id.vp_emoji, "field 'mEmojiVp'", ViewPager.class);
    target.mVpPointLl = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'mVpPointLl'", LinearLayout.class);
    // Click-only bindings: the activity gets no field for these views, only the listener.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_like_person, "method 'onClick'");
    llLikePersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_topic_share, "method 'onClick'");
    imgTopicShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
    btnSendView = view;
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
    // Reads and clears the target before touching any views, so a second call fails with
    // IllegalStateException instead of running the teardown twice.
    TopicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's view references after teardown, so activity
    // code that reads these fields afterwards gets null.
    target.etSendMessageContent = null;
    target.iv_pic = null;
    target.imgArrowRight = null;
    target.tvLikeNumber = null;
    target.rvLikeHeader = null;
    target.imgIsLike = null;
    target.llTopicDetail = null;
    target.listViewForScrollView = null;
    target.gridView = null;
    target.llGridTopicPicture = null;
    target.imgTopicIcon = null;
    target.texTopicName = null;
    target.texAddAttention = null;
    target.tvCommentNumber = null;
    target.scrollView = null;
    target.texTopicContentGone = null;
    target.texTopicDes = null;
    target.ivFace = null;
    target.mEmojiFl = null;
    target.mEmojiVp = null;
    target.mVpPointLl = null;

    // Listeners are removed because each anonymous listener captures the activity; left on views
    // that outlive it, they would keep it reachable.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgTopicIconView.setOnClickListener(null);
    imgTopicIconView = null;
    texTopicNameView.setOnClickListener(null);
    texTopicNameView = null;
    imgIsLikeView.setOnClickListener(null);
    imgIsLikeView = null;
    llLikePersonView.setOnClickListener(null);
    llLikePersonView = null;
    texTopicAddView.setOnClickListener(null);
    texTopicAddView = null;
    imgTopicShareView.setOnClickListener(null);
    imgTopicShareView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
