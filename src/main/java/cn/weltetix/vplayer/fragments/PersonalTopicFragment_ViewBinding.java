/*
 * Connects PersonalTopicFragment's list and empty view to its layout by id and clears them on
 * unbind. The constructor fails if either view is missing or has another type.
 */
package cn.weltetix.vplayer.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.widget.EmptyView;

public class PersonalTopicFragment_ViewBinding implements Unbinder {
  private PersonalTopicFragment target;

  @UiThread
  public PersonalTopicFragment_ViewBinding(PersonalTopicFragment target, View source) {
    this.target = target;

    target.listPersonalTopic = Utils.findRequiredViewAsType(source, R.id.list_personal_topic, "field 'listPersonalTopic'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalTopicFragment target = this.target;
    // Checked first so that a repeated unbind throws instead of clearing the fields a second time.
    // The fragment calls this method from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listPersonalTopic = null;
    target.emptyView = null;
  }
}
