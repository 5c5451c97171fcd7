/*
 * Drop-down popup menu with a delete item and a follow item. The constructor inflates the content
 * and makes the popup wrap its content, take focus and close on outside touches, over a
 * transparent background. Each item dismisses the popup and then calls the matching
 * OnPopuClickListener method if one is set. showPopupWindow sets the follow label from the current
 * follow state and toggles the popup under an anchor view.
 */
package cn.weltetix.vplayer.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weltetix.vplayer.R;

public class MorePopWindow extends PopupWindow{
    RelativeLayout rl_del;

    RelativeLayout rl_gz;

    TextView tv_gz;

    OnPopuClickListener onClickListener;


    @SuppressLint("InflateParams")
    public MorePopWindow(Activity context) {
        super();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.popupwindow_add, null);
        // 设置弹出窗体的View
        setContentView(content);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // Together with focusable and the background set below, a touch outside the content closes
        // the popup.
        this.setOutsideTouchable(true);

        this.update();

        // Fully transparent color, so only the inflated content is visible while the popup still
        // has a background drawable.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationPreview);

        rl_del= (RelativeLayout) content.findViewById(R.id.rl_del);
        rl_gz= (RelativeLayout) content.findViewById(R.id.rl_gz);
        tv_gz= (TextView) content.findViewById(R.id.tv_gz);

        rl_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before the callback, so the listener finds the popup already closed
                // and may open it again.
                dismiss();
                if (onClickListener != null)
                    onClickListener.onDel();
            }
        });

        rl_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onClickListener != null)
                    onClickListener.onFollow();
            }
        });
    }


    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent, boolean isFollow) {
        // true shows the unfollow label and false the follow label; the label is updated even when
        // this call closes the popup.
        if(isFollow) {
            tv_gz.setText("取消关注");
        }else {
            tv_gz.setText("加关注");
        }
        // A second call while the popup is showing closes it, so one anchor button works as a
        // toggle; offsets 0, 0 place it directly below the anchor's left edge.
        if (!this.isShowing()) {
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }


    /**
     * Returns the listener for the delete and follow items
     *
     * @return
     */
    public OnPopuClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnPopuClickListener onPopuClickListener) {
        this.onClickListener = onPopuClickListener;
    }


    /**
     * onFollow fires for both the follow and the unfollow label, so the listener must track the
     * current follow state itself.
     */
    public interface OnPopuClickListener{
        void onDel();
        void onFollow();
    }

}
