/*
 * The listener that screens implement to be told when the server rejects the login.
 */
package cn.eltetia.lib.listener;

/**
 * 登录状态失效（服务端返回鉴权错误码）时的回调，在Volley的网络线程中调用
 */
public interface OnAuthErrorListener {

    void onAuthError();
}
