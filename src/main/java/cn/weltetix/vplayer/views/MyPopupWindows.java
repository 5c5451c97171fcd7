/*
 * A PopupWindow built from one layout id for an activity. The constructor inflates the layout,
 * records the display size once and makes the window focusable and dismissible by outside touches.
 * Each show call first gives the content view to the optional MyCallBack so the caller can fill
 * it. It then sizes the window and shows it either as a drop-down under the anchor or centered
 * over it.
 */
package cn.weltetix.vplayer.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class MyPopupWindows extends PopupWindow {
	private MyCallBack myCallBack;

	public void setMyCallBack(MyCallBack myCallBack) {
		this.myCallBack = myCallBack;
	}

	public interface MyCallBack {
		/**
		 * 创建callback方法
		 */
		public void func(View view);
	}

	private final int h;
	private final int w;
	private Activity context;
	private LayoutInflater inflater;
	private View contentView;

	/**
	 * @param context
	 * @param layout
	 *            布局id
	 */
	public MyPopupWindows(Activity context, int layout) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(layout, null);
		// The display size is read only once, here; the sized show falls back to these values, so
		// a later rotation is not reflected.
		h = context.getWindowManager().getDefaultDisplay().getHeight();
		w = context.getWindowManager().getDefaultDisplay().getWidth();
		setContentView(contentView);
		setFocusable(true);
		setOutsideTouchable(true);
		this.update();
		ColorDrawable dw = new ColorDrawable();
		// Gives the window a background, which dismissal on outside touches relies on.
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体可点击
		this.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to normal dispatch; the interceptor consumes
				// nothing.
				return false;
			}
		});
	}

	public void show(boolean isShowAsDropDown, View parent, int width, int height) {
		if (myCallBack != null) {
			myCallBack.func(contentView);
		}
		// Both sizes must be positive to be used; otherwise the full display is used. For example,
		// width 300 with height 0 gives a full-display window.
		if(width>0&&height>0){
			this.setWidth(width);
			this.setHeight(height);
		}else {
			this.setWidth(w);
			this.setHeight(h);
		}
		if (isShowAsDropDown)
			this.showAsDropDown(parent);
		else
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void show(boolean isShowAsDropDown, View parent) {
		if (myCallBack != null) {
			myCallBack.func(contentView);
		}
		// This variant ignores the recorded display size and lets the content decide the window
		// size.
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		if (isShowAsDropDown)
			this.showAsDropDown(parent);
		else
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

}
