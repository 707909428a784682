/*
 * Marker subtype of Volley's Response.Listener that adds no methods.
 */
package cn.eltetia.lib.http;

import com.android.volley.Response;

public interface OssResponseListener<T> extends Response.Listener<T>{
}
