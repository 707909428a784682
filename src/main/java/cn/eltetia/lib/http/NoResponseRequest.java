/*
 * Request for calls where only success or failure matters; the reply type is
 * BaseResponseInfo<String>, handed to ElteTiaRequest. Builder gathers settings in a RequestParams
 * that defaults to POST. Each execute variant creates a fresh request from it and passes it to
 * VolleyUtil.addToRequestQueue, while create returns one without queueing. Only the RequestParams
 * constructor also applies needEncode and the auth-error listener.
 */
package cn.eltetia.lib.http;

import android.content.Context;

import cn.eltetia.lib.base.BaseActivity;
import cn.eltetia.lib.base.BaseFragment;
import cn.eltetia.lib.model.BaseResponseInfo;
import cn.eltetia.lib.utils.VolleyUtil;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.Serializable;

/**
 * Description: 没有返回值的请求
 */
public class NoResponseRequest extends ElteTiaRequest<BaseResponseInfo<String>> {
    /**
     * The anonymous fastjson TypeReference subclass keeps the generic type
     * BaseResponseInfo<String> available at runtime for parsing; each constructor makes its own.
     */
    public NoResponseRequest(Context context, int method, String url, Serializable request,
                             ResponseListener responseListener, Response.ErrorListener errlistener) {
        super(context, new TypeReference<BaseResponseInfo<String>>() {
        }, method, url, request, responseListener, errlistener);
    }

    /**
     * No method is given here; ElteTiaRequest's matching constructor decides it.
     */
    public NoResponseRequest(Context context, String url, ResponseListener responseListener,
                             Response.ErrorListener errlistener) {
        super(context, new TypeReference<BaseResponseInfo<String>>() {
        }, url, responseListener, errlistener);
    }

    public NoResponseRequest(Context context, String url, Serializable request, ResponseListener responseListener,
                             Response.ErrorListener errlistener) {
        super(context, new TypeReference<BaseResponseInfo<String>>() {
        }, url, request, responseListener, errlistener);
    }

    /**
     * Uses getFinalURL rather than a raw url. BaseRequest reads needEncode only in
     * getRequestParams, when the body is built, so setting it after super still applies.
     */
    public NoResponseRequest(RequestParams params) {
        super(params.context, new TypeReference<BaseResponseInfo<String>>() {
        }, params.method, params.getFinalURL(), params.requestInfo, params.responseListener, params.errorlistener);
        setNeedEncode(params.needEncode);
        setAuthErrorListener(params.authErrorListener);
    }

    public static class Builder {
        private final RequestParams mRequestParams;

        public Builder(Context context, String url) {
            // POST is the default for every builder built without an explicit method.
            this(context, url, Request.Method.POST);
        }

        public Builder(Context context, String url, int method) {
            super();
            // Passes null as the fourth RequestParams argument; the activity and fragment
            // constructors pass themselves there instead.
            mRequestParams = new RequestParams(context, url, method, null);
        }

        public Builder(BaseActivity activity, String url, int method) {
            super();
            mRequestParams = new RequestParams(activity, url, method, activity);
        }

        public Builder(BaseFragment fragment, String url, int method) {
            super();
            // getActivity() returns null when the fragment is not attached, which leaves the
            // params without a context.
            mRequestParams = new RequestParams(fragment.getActivity(), url, method, fragment);
        }

        public Builder(BaseFragment fragment, String url) {
            this(fragment, url, Request.Method.POST);
        }

        public Builder(BaseActivity activity, String url) {
            this(activity, url, Request.Method.POST);
        }

        /**
         * 设置请求结果的Listener
         */
        public Builder setListener(NoResponseListener listener) {
            mRequestParams.responseListener = listener;
            return this;
        }

        /**
         * 设置请求错误的Listener
         */
        public Builder setErrorListener(Response.ErrorListener errorListener) {
            mRequestParams.errorlistener = errorListener;
            return this;
        }

        /**
         * 设置请求的实体
         */
        public Builder setRequestInfo(Serializable requestInfo) {
            mRequestParams.requestInfo = requestInfo;
            return this;
        }

        /**
         * 是否格式化请求Body
         */
        public Builder setNeedEncode(boolean needEncode) {
            mRequestParams.needEncode = needEncode;
            return this;
        }

        /**
         * 创建一个{NoResponseRequest}
         */
        public NoResponseRequest create() {
            // Builds the request without queueing it; the caller must add it to a queue.
            return new NoResponseRequest(mRequestParams);
        }

        /**
         * 执行请求
         *
         * @param tag
         */
        public void execute(String tag) {
            // Each execute variant builds a new request from the shared params, so repeated calls
            // send repeated requests; the variants differ only in the extra argument given to
            // VolleyUtil.addToRequestQueue.
            NoResponseRequest noResponseRequest = new NoResponseRequest(mRequestParams);
            VolleyUtil.addToRequestQueue(mRequestParams.context, noResponseRequest, tag);
        }

        /**
         * 执行请求
         */
        public void execute() {
            NoResponseRequest noResponseRequest = new NoResponseRequest(mRequestParams);
            VolleyUtil.addToRequestQueue(mRequestParams.context, noResponseRequest);
        }

        /**
         * 执行请求
         */
        public void execute(boolean cancelAble) {
            NoResponseRequest noResponseRequest = new NoResponseRequest(mRequestParams);
            VolleyUtil.addToRequestQueue(mRequestParams.context, noResponseRequest, cancelAble);
        }
    }
}
