/*
 * Base for page helpers: holds the context and root view, and binds a subclass's annotated view
 * fields to that view.
 */
package cn.weltetix.vplayer.activity.manage;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

public class PageManage {
    protected Context mContext;
    protected View mView;

    public PageManage(Context context, View view) {
        this.mContext = context;
        this.mView = view;
        ButterKnife.bind(this, view);
    }
}
