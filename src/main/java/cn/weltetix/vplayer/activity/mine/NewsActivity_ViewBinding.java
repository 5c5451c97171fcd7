/*
 * Binds the news screen's ViewPager, back icon and point text into the activity and sends
 * back-icon clicks to the no-argument onViewClicked(); unbind clears them once.
 */
package cn.weltetix.vplayer.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;

public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  private View imgNewsBackView;

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsActivity_ViewBinding(final NewsActivity target, View source) {
    this.target = target;

    View view;
    target.vpNews = Utils.findRequiredViewAsType(source, R.id.vp_news, "field 'vpNews'", ViewPager.class);
    // The field imgBack is filled from the id img_news_back; the id, not the field name, is what
    // must exist in the layout.
    view = Utils.findRequiredView(source, R.id.img_news_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_news_back, "field 'imgBack'", ImageView.class);
    imgNewsBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because onViewClicked takes no arguments.
        target.onViewClicked();
      }
    });
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tex_mine_pointsixin, "field 'tvPoint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException.
    this.target = null;

    target.vpNews = null;
    target.imgBack = null;
    target.tvPoint = null;

    // Detaching the listener drops the activity reference it captured.
    imgNewsBackView.setOnClickListener(null);
    imgNewsBackView = null;
  }
}
