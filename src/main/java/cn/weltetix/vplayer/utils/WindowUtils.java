/*
 * Shows one full-screen re-login prompt as a system window, added straight through WindowManager
 * rather than inside an Activity. The static isShown flag allows only one prompt at a time and
 * lets hidePopupWindow remove it. Either button first hides the window. Confirm then restarts
 * MainActivity in a cleared task, while cancel opens LoginActivity.
 */
package cn.weltetix.vplayer.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.LoginActivity;
import cn.weltetix.vplayer.activity.MainActivity;

/**
 * 显示全局的popupWindow
 */
public class WindowUtils {
    private static final String LOG_TAG = "WindowUtils";

    private static View mView = null;
    private static WindowManager mWindowManager = null;
    private static Context mContext = null;
    public static Boolean isShown = false;

    public static void showPopupWindow(final Context context) {       // 显示弹出框
        // A second call while the prompt is visible is ignored; the view from the first call
        // stays.
        if (isShown) {
            return;
        }
        isShown = true;
        mContext = context;
        mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        mView = setUpView(context);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_TOAST);
        // 类型
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        //设置flag
        int flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        // Assigned, not OR'ed, so this is the only flag set.
        params.flags = flags;

        params.format = PixelFormat.TRANSLUCENT;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        mWindowManager.addView(mView, params);
    }

    public static void hidePopupWindow() {                   //隐藏弹出框
        // The flag is reset only after removeView, so a failed removal leaves isShown true.
        if(isShown && null!=mView){
            mWindowManager.removeView(mView);
            isShown = false ;
        }
    }

    private static View setUpView(final Context context) {       // 设置弹出框的View
        // Inflated with a null root, so the window size comes from the params in showPopupWindow.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_popup_relogin, null);
        //确定按钮
        TextView positiveBtn = (TextView)view.findViewById(R.id.tex_popup_sure);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hidePopupWindow();
                Intent intent = new Intent(context, MainActivity.class);
                // NEW_TASK is needed because the context need not be an Activity, and CLEAR_TASK
                // drops the existing back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);
            }
        });
        //取消按钮
        TextView negativeBtn = (TextView)view.findViewById(R.id.tex_popup_cancel);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hidePopupWindow();
                Intent intent = new Intent(context, LoginActivity.class);
                // Here only NEW_TASK is added, so the current task is kept below the login screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

}
