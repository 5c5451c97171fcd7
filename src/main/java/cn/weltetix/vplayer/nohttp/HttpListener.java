/*
 * Callback pair that reports a request's success or failure with its code and string response.
 */
package cn.weltetix.vplayer.nohttp;

import com.yanzhenjie.nohttp.rest.Response;

public interface HttpListener<T> {

    void onSucceed(int what, Response<String> response);

    void onFailed(int what, Response<String> response);

}
