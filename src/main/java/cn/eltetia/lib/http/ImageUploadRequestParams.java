/*
 * Mutable holder that ImageUploadRequest.Builder fills and the ImageUploadRequest constructor
 * reads. Its fields are public and set directly, except context and url, which are fixed at
 * construction.
 */
package cn.eltetia.lib.http;

import android.content.Context;

import cn.eltetia.lib.listener.OnAuthErrorListener;
import cn.eltetia.lib.model.BaseResponseInfo;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.Serializable;
import java.util.Map;

public class ImageUploadRequestParams<T> {
	/** 网络请求Error的Listener */
	public Response.ErrorListener errorlistener;
	/** 网络请求返回的Listener  */
	public Response.Listener<T> responseListener;
	/**
	 * 请求上下文环境
	 */
	public final Context context;
	/** 文件上传的监听 */
	public ProcessHurlStack.ProgressListener processListener;
	/** 请求地址url */
	public final String url;
	/** 请求的实体，目前暂时支持File或者String类型 */
	public Serializable requestInfo;
	/** 返回的数据结果类型 */
	public TypeReference<BaseResponseInfo<T>> typeReference;
	/** 请求的method */
	public int method = Request.Method.PUT;
	/**
	 * 请求头的JSON字符串
	 * */
	public String header;
	/**
	 * 设置Headers,客户端需要设置Headers的时候
	 */
	public Map<String, String> headers;
	/**
	 * 客户端请求中需要携带则设置true否则false
	 */
	public boolean isNeedHeader = false;
	/**
	 * Copied into BaseRequest's toast flag by the request constructor; true unless
	 * Builder.setToastEnabled(false) is called.
	 */
	public boolean toastEnabled = true;
	/**
	 * 401 403 网络请求错误监听
	 */
	public OnAuthErrorListener authErrorListener;

	public ImageUploadRequestParams(Context context, String baseUrl, Integer method, OnAuthErrorListener authErrorListener) {
		super();
		this.context = context;
		this.url = baseUrl;
		this.authErrorListener = authErrorListener;
		// A null method keeps the PUT default; ImageUploadRequest.Builder passes its Integer
		// straight through.
		if (method != null) {
			this.method = method;
		}
	}
}
