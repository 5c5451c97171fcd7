/*
 * Connects TopicActivity's view fields to the views in its layout and routes clicks on five of
 * those views to onViewClicked. The constructor looks up each id, casts the view to the field's
 * type and stores it in the activity. It also keeps the clickable views in its own fields so that
 * unbind can detach their listeners after nulling the activity's fields.
 */
package cn.weltetix.vplayer.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.widget.EmptyView;

public class TopicActivity_ViewBinding implements Unbinder {
  private TopicActivity target;

  private View imgDeleteView;
  private View texTitleCommitView;
  private View imgBackView;
  private View texHistorySelectView;
  private View texHistoryDeleteView;

  @UiThread
  public TopicActivity_ViewBinding(TopicActivity target) {
    // With no explicit source, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicActivity_ViewBinding(final TopicActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when the id is missing from the layout or the view has a different
    // type, so each id must exist in activity_topic.
    target.texTitle = Utils.findRequiredViewAsType(source, R.id.tex_title, "field 'texTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onViewClicked'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    imgDeleteView = view;
    // DebouncingOnClickListener ignores a rapid repeat click before forwarding the view to
    // onViewClicked, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tex_title_commit, "field 'texTitleCommit' and method 'onViewClicked'");
    target.texTitleCommit = Utils.castView(view, R.id.tex_title_commit, "field 'texTitleCommit'", TextView.class);
    texTitleCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listTopic = Utils.findRequiredViewAsType(source, R.id.list_topic, "field 'listTopic'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tex_history_select, "field 'texHistorySelect' and method 'onViewClicked'");
    target.texHistorySelect = Utils.castView(view, R.id.tex_history_select, "field 'texHistorySelect'", TextView.class);
    texHistorySelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tex_history_delete, "field 'texHistoryDelete' and method 'onViewClicked'");
    target.texHistoryDelete = Utils.castView(view, R.id.tex_history_delete, "field 'texHistoryDelete'", TextView.class);
    texHistoryDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linearDelete = Utils.findRequiredViewAsType(source, R.id.linear_delete, "field 'linearDelete'", LinearLayout.class);
    target.rlTopic = Utils.findRequiredViewAsType(source, R.id.rl_topic, "field 'rlTopic'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.texTitle = null;
    target.imgDelete = null;
    target.texTitleCommit = null;
    target.imgBack = null;
    target.listTopic = null;
    target.texHistorySelect = null;
    target.texHistoryDelete = null;
    target.linearDelete = null;
    target.rlTopic = null;
    target.emptyView = null;

    // Listeners are cleared through the held view references because the activity's fields were
    // just set to null.
    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
    texTitleCommitView.setOnClickListener(null);
    texTitleCommitView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    texHistorySelectView.setOnClickListener(null);
    texHistorySelectView = null;
    texHistoryDeleteView.setOnClickListener(null);
    texHistoryDeleteView = null;
  }
}
