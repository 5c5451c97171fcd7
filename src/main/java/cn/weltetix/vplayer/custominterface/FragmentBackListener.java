/*
 * One-method callback interface; implementers supply onbackForward for callers to invoke.
 */
package cn.weltetix.vplayer.custominterface;

/**
 * @Description 回调按键事件接口
 */
public interface FragmentBackListener {
    void onbackForward();
}
