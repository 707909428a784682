package cn.eltetia.lib.http;

/**
 * Description: 当http请求不需要返回数据的时候使用该接口
 */
public interface NoResponseListener extends ResponseListener<String> {

}
