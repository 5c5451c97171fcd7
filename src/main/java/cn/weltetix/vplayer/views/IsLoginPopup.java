/*
 * Shows a centered login prompt. showIsLogin inflates the prompt layout into a new PopupWindow
 * held in mPopupWindow. Its cancel text dismisses the popup and its confirm text starts
 * LoginActivity. The calling activity's window is dimmed while the popup is open, and the dismiss
 * listener undoes the dim, so every way the popup closes restores full opacity. The activity is
 * kept in a field because backgroundAlpha reads its window.
 */
package cn.weltetix.vplayer.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.LoginActivity;
import cn.weltetix.vplayer.utils.ScreenUtil;

public class IsLoginPopup extends PopupWindow {

    private PopupWindow mPopupWindow;
    private View poview;
    private Activity context;

    public void showIsLogin(final Activity context, View view) {
        // Must be stored before backgroundAlpha runs below, since that method reaches the window
        // through this field.
        this.context=context;
        poview = View.inflate(context, R.layout.item_popup_is_loign, null);
        TextView cancelTex = (TextView) poview.findViewById(R.id.tex_popup_cancel);
        cancelTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView sureTex = (TextView) poview.findViewById(R.id.tex_popup_sure);

        sureTex.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,LoginActivity.class));
            }
        });

        mPopupWindow = new PopupWindow(poview);
        // Width is three fifths of the screen, dividing first: 1080 px gives 1080/5 = 216, times 3
        // = 648.
        mPopupWindow.setWidth(ScreenUtil.getScreenWidth(context)/5*3);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with setOutsideTouchable lets a tap outside the popup
        // dismiss it, which then triggers the alpha reset.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.4f);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        // 获取当前的Activity上显示的窗口的参数值
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // 设置透明度
        lp.alpha = bgAlpha;
        // 重新加载Activity上显示的窗口
        context.getWindow().setAttributes(lp);
    }


}
