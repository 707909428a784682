/*
 * Specializes ElteTiaRequest for the BaseResponseInfo<T> envelope so callers work with the payload
 * type T. Requests come from the constructors or from the nested Builder, which fills a
 * RequestParams and hands it to the params constructor. That constructor picks the URL and then
 * copies the filter, auth-error listener, toast flag and encode flag onto the request. It uses
 * getFinalURL when needMD5 is set and the raw URL otherwise. Builders made from a BaseActivity or
 * BaseFragment register that screen as the auth-error listener; Context builders start without
 * one.
 */
package cn.eltetia.lib.http;

import android.content.Context;

import cn.eltetia.lib.base.BaseActivity;
import cn.eltetia.lib.base.BaseFragment;
import cn.eltetia.lib.listener.OnAuthErrorListener;
import cn.eltetia.lib.model.BaseResponseInfo;
import cn.eltetia.lib.utils.VolleyUtil;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.android.volley.Response;

import java.io.Serializable;

/**
 * The body is a BaseResponseInfo<T> envelope, whose code ElteTiaRequest checks.
 */
public class ResponseRequest<T> extends ElteTiaRequest<BaseResponseInfo<T>> {

    /**
     * The caller chooses the method; the listener receives the whole envelope.
     */
    public ResponseRequest(Context context, TypeReference<BaseResponseInfo<T>> typeReference, int method, String url, Serializable request, ResponseListener<T> responseListener, Response.ErrorListener errlistener) {
        super(context, typeReference, method, url, request, responseListener, errlistener);
    }

    public ResponseRequest(Context context, TypeReference<BaseResponseInfo<T>> typeReference, String url, ResponseListener<T> responseListener, Response.ErrorListener errlistener) {
        super(context, typeReference, url, responseListener, errlistener);
    }

    public ResponseRequest(Context context, TypeReference<BaseResponseInfo<T>> typeReference, String url, Serializable request, ResponseListener<T> responseListener, Response.ErrorListener errlistener) {
        super(context, typeReference, url, request, responseListener, errlistener);
    }

    /**
     * Example: a GET with needMD5 true sends getFinalURL(), the url plus the signed query, while
     * needMD5 false sends the raw url. For POST both give the same url. The setters run after
     * super but before queueing, so parsing sees their values.
     */
    public ResponseRequest(RequestParams<T> requestParams) {
        super(requestParams.context, requestParams.typeReference, requestParams.method, requestParams.needMD5 ? requestParams.getFinalURL() : requestParams.url, requestParams.requestInfo, requestParams.responseListener, requestParams.errorlistener);
        setPropertyPreFilter(requestParams.propertyPreFilter);
        setAuthErrorListener(requestParams.authErrorListener);
        setToastEnabled(requestParams.toastEnabled);
        setNeedEncode(requestParams.needEncode);
    }

    /**
     * Setters return the raw Builder type, so a chained create() returns a raw ResponseRequest.
     */
    public static class Builder<T> {

        private final RequestParams<T> mRequestParams;

        /**
         * The activity serves as both the Context and the auth-error listener.
         */
        public Builder(BaseActivity activity, TypeReference<BaseResponseInfo<T>> typeReference, String url, int method) {
            mRequestParams = new RequestParams<>(activity, typeReference, url, method, activity);
        }

        /**
         * No auth-error listener until setAuthErrorListener is called.
         */
        public Builder(Context context, TypeReference<BaseResponseInfo<T>> typeReference, String url, int method) {
            mRequestParams = new RequestParams<>(context, typeReference, url, method, null);
        }

        /**
         * Delegates with POST, so the activity still receives auth errors.
         */
        public Builder(BaseActivity activity, TypeReference<BaseResponseInfo<T>> typeReference, String url) {
            this(activity, typeReference, url, Method.POST);
        }

        /**
         * POST with no auth-error listener.
         */
        public Builder(Context context, TypeReference<BaseResponseInfo<T>> typeReference, String url) {
            mRequestParams = new RequestParams<>(context, typeReference, url, Method.POST, null);
        }

        /**
         * The Context is the fragment's activity, null if the fragment is detached; the fragment
         * itself receives auth errors.
         */
        public Builder(BaseFragment fragment, TypeReference<BaseResponseInfo<T>> typeReference, String url, int method) {
            mRequestParams = new RequestParams<>(fragment.getActivity(), typeReference, url, method, fragment);
        }

        public Builder(BaseFragment fragment, TypeReference<BaseResponseInfo<T>> typeReference, String url) {
            mRequestParams = new RequestParams<>(fragment.getActivity(), typeReference, url, Method.POST, fragment);
        }

        public Builder setListener(ResponseListener<T> listener) {
            mRequestParams.responseListener = listener;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener errorListener) {
            mRequestParams.errorlistener = errorListener;
            return this;
        }

        /**
         * Replaces the listener picked by the constructor; null turns auth callbacks off.
         */
        public Builder setAuthErrorListener(OnAuthErrorListener authErrorListener) {
            mRequestParams.authErrorListener = authErrorListener;
            return this;
        }

        /**
         * Null is ignored, so a body set earlier stays in place.
         */
        public Builder setRequestInfo(Serializable requestInfo) {
            if (requestInfo != null) {
                mRequestParams.requestInfo = requestInfo;
            }
            return this;
        }

        public Builder setPropertyFilter(SimplePropertyPreFilter propertyFilter) {
            if (propertyFilter != null) {
                mRequestParams.propertyPreFilter = propertyFilter;
            }
            return this;
        }

        public Builder setNeedEncode(boolean needEncode) {
            mRequestParams.needEncode = needEncode;
            return this;
        }

        /**
         * False makes the request use the raw url, skipping getFinalURL and its query building.
         */
        public Builder setNeedMD5(boolean needMD5) {
            mRequestParams.needMD5 = needMD5;
            return this;
        }

        /**
         * Passed on to the request through setToastEnabled.
         */
        public Builder setToastEnabled(boolean toastEnabled) {
            mRequestParams.toastEnabled = toastEnabled;
            return this;
        }

        /**
         * Each call builds a new request, and its URL is computed at that moment from the current
         * params.
         */
        public ResponseRequest<T> create() {
            return new ResponseRequest<>(mRequestParams);
        }

        public void execute(String requestTag) {
            VolleyUtil.addToRequestQueue(mRequestParams.context, create(), requestTag);
        }

        public void execute() {
            execute(true);
        }

        /**
         * Builds a request as create() does and queues it; cancelAble goes to VolleyUtil
         * unchanged.
         */
        public void execute(boolean cancelAble) {
            ResponseRequest<T> request = new ResponseRequest<>(mRequestParams);
            VolleyUtil.addToRequestQueue(mRequestParams.context, request, cancelAble);
        }
    }
}
