/*
 * Binds the views of a SearchActivity layout into the activity's fields and wires three of them to
 * its onViewClicked handler, using ButterKnife's helper calls. The constructor does every lookup
 * at once against one root view. unbind later nulls each field it filled and detaches the three
 * listeners, so it must follow construction and may run only once.
 */
package cn.weltetix.vplayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.views.MyIRecyclerView;

import org.apmem.tools.layouts.FlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private SearchActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners without looking them
   * up again.
   */
  private View texSearchCancelView;
  private View imgSearchDeleteView;
  private View btnSearchPublishView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no root given, the lookups search the whole window through its decor view, so the
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from source or the view has another type,
    // so a layout lacking one of these ids fails here rather than later with a null field.
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tex_search_cancel, "field 'texSearchCancel' and method 'onViewClicked'");
    target.texSearchCancel = Utils.castView(view, R.id.tex_search_cancel, "field 'texSearchCancel'", TextView.class);
    texSearchCancelView = view;
    // All three listeners forward to the one onViewClicked, which has to tell them apart by the
    // clicked view's id; DebouncingOnClickListener filters repeated taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgSearchRound = Utils.findRequiredViewAsType(source, R.id.img_search_round, "field 'imgSearchRound'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_search_delete, "field 'imgSearchDelete' and method 'onViewClicked'");
    target.imgSearchDelete = Utils.castView(view, R.id.img_search_delete, "field 'imgSearchDelete'", ImageView.class);
    imgSearchDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", FlowLayout.class);
    target.iRecyclerView = Utils.findRequiredViewAsType(source, R.id.irv_search_hot, "field 'iRecyclerView'", MyIRecyclerView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_search, "field 'listView'", ListView.class);
    target.rlSearh = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearh'", LinearLayout.class);
    target.rlHotSearch = Utils.findRequiredViewAsType(source, R.id.rl_hot_search, "field 'rlHotSearch'", LinearLayout.class);
    target.rlHistorySearch = Utils.findRequiredViewAsType(source, R.id.rl_history_search, "field 'rlHistorySearch'", LinearLayout.class);
    target.rlSearchResult = Utils.findRequiredViewAsType(source, R.id.rl_search_result, "field 'rlSearchResult'", LinearLayout.class);
    target.rlSearchFail = Utils.findRequiredViewAsType(source, R.id.rl_search_fail, "field 'rlSearchFail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_search_publish, "field 'btnSearchPublish' and method 'onViewClicked'");
    target.btnSearchPublish = Utils.castView(view, R.id.btn_search_publish, "field 'btnSearchPublish'", Button.class);
    btnSearchPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field editPublish is filled from the id tex_search_require, not from an id that matches
    // its name.
    target.editPublish = Utils.findRequiredViewAsType(source, R.id.tex_search_require, "field 'editPublish'", EditText.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Reading into a local and checking it first makes a second unbind throw IllegalStateException
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views of its layout.
    target.editSearch = null;
    target.texSearchCancel = null;
    target.imgSearchRound = null;
    target.imgSearchDelete = null;
    target.flSearch = null;
    target.iRecyclerView = null;
    target.listView = null;
    target.rlSearh = null;
    target.rlHotSearch = null;
    target.rlHistorySearch = null;
    target.rlSearchResult = null;
    target.rlSearchFail = null;
    target.btnSearchPublish = null;
    target.editPublish = null;
    target.tvHint = null;

    // Each anonymous listener captures target, so removing them breaks the link from the views
    // back to the activity.
    texSearchCancelView.setOnClickListener(null);
    texSearchCancelView = null;
    imgSearchDeleteView.setOnClickListener(null);
    imgSearchDeleteView = null;
    btnSearchPublishView.setOnClickListener(null);
    btnSearchPublishView = null;
  }
}
