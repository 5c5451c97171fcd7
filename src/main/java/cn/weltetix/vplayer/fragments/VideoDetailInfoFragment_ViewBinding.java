/*
 * Connects the fragment's layout to its view fields and sends clicks on four views to the
 * fragment's single onClick method, then undoes all of it in unbind. The constructor looks up
 * every id inside the given root view, stores each found view in a field of the fragment, and
 * attaches a debouncing click listener where one is needed. It also keeps its own references to
 * the clickable views so that unbind can detach their listeners later. unbind may run only once
 * per binding.
 */
package cn.weltetix.vplayer.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.views.ListViewForScrollView;
import cn.weltetix.vplayer.widget.FlowLayout;

public class VideoDetailInfoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private VideoDetailInfoFragment target;

  /**
   * These four fields keep each view that got a click listener so unbind can remove it; nothing
   * else reads them.
   */
  private View viewImgVideoMore;

  private View viewImgVideoCollect;

  private View viewLlVideoRepeat;

  private View viewLlVideoCache;

  @UiThread
  public VideoDetailInfoFragment_ViewBinding(final VideoDetailInfoFragment target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sw_video_info, "field 'scrollView'", ScrollView.class);
    // Reused as a temporary for every view that also gets a click listener.
    View view;
    view = Utils.findRequiredView(source, R.id.img_video_more, "field 'mImgVideoMore' and method 'onClick'");
    target.mImgVideoMore = Utils.castView(view, R.id.img_video_more, "field 'mImgVideoMore'", ImageView.class);
    viewImgVideoMore = view;
    // The debouncing listener filters out rapid repeat clicks, then hands the view to the
    // fragment's one onClick, which must tell the four views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_video_collect, "field 'imgCollect' and method 'onClick'");
    target.imgCollect = Utils.castView(view, R.id.img_video_collect, "field 'imgCollect'", ImageView.class);
    viewImgVideoCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The views from here on are only assigned to fields and get no listener.
    target.flVideoHot = Utils.findRequiredViewAsType(source, R.id.fl_video_hot, "field 'flVideoHot'", FlowLayout.class);
    target.listVideoFlower = Utils.findRequiredViewAsType(source, R.id.list_video_flower, "field 'listVideoFlower'", ListViewForScrollView.class);
    target.listVideoWonderfl = Utils.findRequiredViewAsType(source, R.id.list_video_wonderful, "field 'listVideoWonderfl'", ListViewForScrollView.class);
    target.listVideoRecoment = Utils.findRequiredViewAsType(source, R.id.list_video_recommend, "field 'listVideoRecoment'", ListViewForScrollView.class);
    target.texTitle = Utils.findRequiredViewAsType(source, R.id.tex_video_title, "field 'texTitle'", TextView.class);
    target.texType = Utils.findRequiredViewAsType(source, R.id.tex_video_type, "field 'texType'", TextView.class);
    target.texNum = Utils.findRequiredViewAsType(source, R.id.tex_video_num, "field 'texNum'", TextView.class);
    target.texDec = Utils.findRequiredViewAsType(source, R.id.tex_video_content, "field 'texDec'", TextView.class);
    target.texLikeNum = Utils.findRequiredViewAsType(source, R.id.tex_like_num, "field 'texLikeNum'", TextView.class);
    target.texRepeatNum = Utils.findRequiredViewAsType(source, R.id.tex_repeat_num, "field 'texRepeatNum'", TextView.class);
    target.texCache = Utils.findRequiredViewAsType(source, R.id.tex_cache, "field 'texCache'", TextView.class);
    target.ivCacheIcon = Utils.findRequiredViewAsType(source, R.id.iv_cache_icon, "field 'ivCacheIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_video_repeat, "field 'linearLayoutRepeat' and method 'onClick'");
    target.linearLayoutRepeat = Utils.castView(view, R.id.ll_video_repeat, "field 'linearLayoutRepeat'", LinearLayout.class);
    viewLlVideoRepeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlJ = Utils.findRequiredViewAsType(source, R.id.rl_detail_j, "field 'rlJ'", RelativeLayout.class);
    target.rlP = Utils.findRequiredViewAsType(source, R.id.rl_detail_p, "field 'rlP'", RelativeLayout.class);
    target.rlT = Utils.findRequiredViewAsType(source, R.id.rl_detail_t, "field 'rlT'", RelativeLayout.class);
    target.rlHot = Utils.findRequiredViewAsType(source, R.id.rl_detail_hot, "field 'rlHot'", RelativeLayout.class);
    target.llVideoHot = Utils.findRequiredViewAsType(source, R.id.ll_video_hot, "field 'llVideoHot'", LinearLayout.class);
    target.llVideoWonderful = Utils.findRequiredViewAsType(source, R.id.ll_video_wonderful, "field 'llVideoWonderful'", LinearLayout.class);
    target.llFlower = Utils.findRequiredViewAsType(source, R.id.ll_video_flower, "field 'llFlower'", LinearLayout.class);
    // The cache layout is bound for its click only; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.ll_video_cache, "method 'onClick'");
    viewLlVideoCache = view;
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
    // Copied to a local first so the field can be cleared before the fragment's fields are reset.
    VideoDetailInfoFragment target = this.target;
    // Calling unbind twice on the same binding reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the fragment from holding on to views that belong to a destroyed
    // layout.
    target.scrollView = null;
    target.mImgVideoMore = null;
    target.imgCollect = null;
    target.flVideoHot = null;
    target.listVideoFlower = null;
    target.listVideoWonderfl = null;
    target.listVideoRecoment = null;
    target.texTitle = null;
    target.texType = null;
    target.texNum = null;
    target.texDec = null;
    target.texLikeNum = null;
    target.texRepeatNum = null;
    target.texCache = null;
    target.ivCacheIcon = null;
    target.linearLayoutRepeat = null;
    target.rlJ = null;
    target.rlP = null;
    target.rlT = null;
    target.rlHot = null;
    target.llVideoHot = null;
    target.llVideoWonderful = null;
    target.llFlower = null;

    // Each anonymous listener captures the fragment, so removing it also drops the view's
    // reference back to the fragment.
    viewImgVideoMore.setOnClickListener(null);
    viewImgVideoMore = null;
    viewImgVideoCollect.setOnClickListener(null);
    viewImgVideoCollect = null;
    viewLlVideoRepeat.setOnClickListener(null);
    viewLlVideoRepeat = null;
    viewLlVideoCache.setOnClickListener(null);
    viewLlVideoCache = null;
  }
}
