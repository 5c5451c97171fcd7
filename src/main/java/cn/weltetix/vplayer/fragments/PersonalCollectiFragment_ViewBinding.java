/*
 * Connects PersonalCollectiFragment's two view fields to views in its inflated layout and later
 * clears them. The constructor looks up each view by id and casts it, failing if the view is
 * missing or has another type.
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

public class PersonalCollectiFragment_ViewBinding implements Unbinder {
  private PersonalCollectiFragment target;

  @UiThread
  public PersonalCollectiFragment_ViewBinding(PersonalCollectiFragment target, View source) {
    this.target = target;

    target.listPersonalCollection = Utils.findRequiredViewAsType(source, R.id.list_personal_collection, "field 'listPersonalCollection'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCollectiFragment target = this.target;
    // Once target is null, a second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listPersonalCollection = null;
    target.emptyView = null;
  }
}
