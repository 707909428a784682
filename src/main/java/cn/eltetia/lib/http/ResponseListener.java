/*
 * Listener for replies wrapped in BaseResponseInfo<T>, so callers name only T.
 */
package cn.eltetia.lib.http;

import cn.eltetia.lib.model.BaseResponseInfo;

import com.android.volley.Response;

public interface ResponseListener<T> extends Response.Listener<BaseResponseInfo<T>>{
}
