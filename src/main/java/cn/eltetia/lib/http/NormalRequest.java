/*
 * Follows the same request flow as ElteTiaRequest but works for any result type. The body is
 * parsed into T with no code check, so only a null parse result or an exception counts as failure.
 * A request is made either with a constructor or through the nested Builder. The Builder fills a
 * NormalRequestParams and passes it to the params constructor, the only path here that applies a
 * property pre-filter. Each execute call builds a fresh request from the builder's current params
 * and queues it via VolleyUtil, so one builder can send the same call more than once.
 */
package cn.eltetia.lib.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.eltetia.lib.base.BaseFragment;
import cn.eltetia.lib.utils.LogUtil;
import cn.eltetia.lib.utils.VolleyUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class NormalRequest<T> extends BaseRequest<T> {

    private TypeReference<T> mTypeReference;

    private Response.Listener<T> mListener;

    /**
     * The caller chooses the method; the body object is passed to BaseRequest as given.
     */
    public NormalRequest(Context context, TypeReference<T> typeReference, int method, String url, Serializable request, Response.Listener<T> responseListener, Response.ErrorListener errlistener) {
        super(context, method, url, errlistener, request);
        LogUtil.i((method == Method.POST ? "PostUrl" : "GetUrl") + url);
        mListener = responseListener;
        mTypeReference = typeReference;
    }

    public NormalRequest(Context context, TypeReference<T> typeReference, String url, Response.Listener<T> responseListener, Response.ErrorListener errlistener) {
        super(context, Method.GET, url, errlistener);
        LogUtil.i("GetUrl:" + url);
        mListener = responseListener;
        mTypeReference = typeReference;
    }

    public NormalRequest(Context context, TypeReference<T> typeReference, String url, Serializable request, Response.Listener<T> responseListener, Response.ErrorListener errlistener) {
        super(context, Method.POST, url, errlistener, request);
        mListener = responseListener;
        mTypeReference = typeReference;
        LogUtil.i("PostUrl:" + url);
    }

    /**
     * Copies every field from the params. The filter is applied after super, through
     * setPropertyPreFilter, rather than passed to the BaseRequest constructor.
     */
    public NormalRequest(NormalRequestParams<T> normalRequestParams) {
        super(normalRequestParams.context, normalRequestParams.method, normalRequestParams.url, normalRequestParams.errorlistener, normalRequestParams.requestInfo);
        LogUtil.i((normalRequestParams.method == Method.POST ? "PostUrl" : "GetUrl") + normalRequestParams.url);
        mListener = normalRequestParams.responseListener;
        mTypeReference = normalRequestParams.typeReference;
        setPropertyPreFilter(normalRequestParams.propertyPreFilter);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            String jsonString = new String(response.data, CHARSET);
            LogUtil.i("Parsed" + jsonString);
            T responseInfo = JSON.parseObject(jsonString, mTypeReference);

            String toastContent = null;
            // Unlike ElteTiaRequest, any non-null parse result succeeds, whatever fields it holds.
            if (responseInfo == null) {
                toastContent = "服务端异常";
            }
            // toastContent is non-empty only when parsing gave null, so the toast and the error
            // always occur together.
            if (!TextUtils.isEmpty(toastContent)) {
                showToast(toastContent);
                result = Response.error(new VolleyError(toastContent));
            } else {
                result = Response.success(responseInfo,
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("UnsupportedEncodingException" + e.getMessage());
            e.printStackTrace();
            result = Response.error(new ParseError(e));
        } catch (Exception e) {
            LogUtil.e("Exception" + e.getMessage());
            e.printStackTrace();
            result = Response.error(new ParseError(e));
        }
        return result;
    }


    @Override
    protected void deliverResponse(T parsedResponse) {
        if (mListener != null) {
            mListener.onResponse(parsedResponse);
        }
        VolleyUtil.removeTag(mTagGroup, getTag());
    }

    /**
     * Collects settings in one NormalRequestParams. Setters return the raw Builder type, so a
     * chained create() yields a raw NormalRequest.
     */
    public static class Builder<T> {

        private final NormalRequestParams<T> mNormalRequestParams;

        /**
         * The activity serves only as the Context.
         */
        public Builder(Activity activity, TypeReference<T> typeReference, String url, int method) {
            mNormalRequestParams = new NormalRequestParams<>(activity, typeReference, url, method);
        }

        public Builder(Context context, TypeReference<T> typeReference, String url, int method) {
            mNormalRequestParams = new NormalRequestParams<>(context, typeReference, url, method);
        }


        /**
         * Delegates to the Activity form with POST.
         */
        public Builder(Activity activity, TypeReference<T> typeReference, String url) {
            this(activity, typeReference, url, Method.POST);
        }

        public Builder(Context context, TypeReference<T> typeReference, String url) {
            mNormalRequestParams = new NormalRequestParams<>(context, typeReference, url, Method.POST);
        }

        /**
         * Uses the fragment's activity as the Context; if the fragment is detached, getActivity()
         * returns null and the params hold a null context.
         */
        public Builder(BaseFragment fragment, TypeReference<T> typeReference, String url, int method) {
            mNormalRequestParams = new NormalRequestParams<>(fragment.getActivity(), typeReference, url, method);
        }

        public Builder(BaseFragment fragment, TypeReference<T> typeReference, String url) {
            mNormalRequestParams = new NormalRequestParams<>(fragment.getActivity(), typeReference, url, Method.POST);
        }

        public Builder setListener(Response.Listener<T> listener) {
            mNormalRequestParams.responseListener = listener;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener errorListener) {
            mNormalRequestParams.errorlistener = errorListener;
            return this;
        }

        /**
         * Null is ignored, so a body set earlier cannot be cleared back to null.
         */
        public Builder setRequestInfo(Serializable requestInfo) {
            if (requestInfo != null) {
                mNormalRequestParams.requestInfo = requestInfo;
            }
            return this;
        }

        /**
         * Same null rule as setRequestInfo: a null filter keeps the previous one.
         */
        public Builder setPropertyFilter(SimplePropertyPreFilter propertyFilter) {
            if (propertyFilter != null) {
                mNormalRequestParams.propertyPreFilter = propertyFilter;
            }
            return this;
        }

        /**
         * Each call makes a new request over the same params object, so setter calls made later
         * affect requests created afterwards.
         */
        public NormalRequest<T> create() {
            return new NormalRequest<>(mNormalRequestParams);
        }

        /**
         * Queues a newly created request under the given tag through VolleyUtil.
         */
        public void execute(String requestTag) {
            VolleyUtil.addToRequestQueue(mNormalRequestParams.context, create(), requestTag);
        }

        /**
         * Same as execute(true).
         */
        public void execute() {
            execute(true);
        }

        /**
         * Builds the request directly instead of through create(), with the same result;
         * cancelAble is passed to VolleyUtil unchanged.
         */
        public void execute(boolean cancelAble) {
            NormalRequest<T> request = new NormalRequest<>(mNormalRequestParams);
            VolleyUtil.addToRequestQueue(mNormalRequestParams.context, request, cancelAble);
        }
    }
}
