/*
 * Holds one NoHttp request queue for the app. Each call to add wraps its listener in a response
 * handler that shows an optional wait dialog when the request starts, forwards success or failure
 * with the caller's what code, and closes the dialog when the request finishes.
 */
package cn.weltetix.vplayer.nohttp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 请求队列：把请求结果连同 what 交给 HttpListener，isLoading 时显示等待框
 */
public class CallSever {

    private static CallSever callSever;

    private RequestQueue requestQueue;

    private CallSever() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * Created on first use; synchronized so two threads can't each build a queue.
     */
    public static synchronized CallSever getRequestInstance() {
        if (callSever == null) {
            callSever = new CallSever();
        }
        return callSever;
    }

    public void add(Context context, int what, Request<String> request, final HttpListener<?> listener,
                        boolean canCancel, boolean isLoading) {
        final ProgressDialog dialog;
        // A dialog needs an activity window, so other contexts, or a finishing activity, get no
        // dialog even when isLoading is set.
        if (isLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("请稍候...");
            // canCancel lets back close the dialog; no cancel listener is set, so closing it
            // leaves the request running.
            dialog.setCancelable(canCancel);
        } else {
            dialog = null;
        }
        requestQueue.add(what, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // With a null listener the result is dropped.
                if (listener != null) {
                    listener.onSucceed(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (listener != null) {
                    listener.onFailed(what, response);
                }
            }

            @Override
            public void onFinish(int what) {
                // The user may already have closed a cancelable dialog, hence the isShowing check.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
