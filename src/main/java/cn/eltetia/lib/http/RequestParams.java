/*
 * Holds the settings ResponseRequest.Builder collects and works out the URL that ResponseRequest
 * sends to. getFinalURL keeps the URL unchanged for POST. For any other method it serializes
 * requestInfo to JSON with the optional property filter and places it in the query with
 * getGetRequestParams. The auth-error listener is given at construction and can be replaced later
 * through the public field.
 */
package cn.eltetia.lib.http;

import android.content.Context;
import android.net.Uri;

import cn.eltetia.lib.listener.OnAuthErrorListener;
import cn.eltetia.lib.model.BaseResponseInfo;
import cn.eltetia.lib.qiniu.utils.MD5;
import cn.eltetia.lib.utils.LogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.Serializable;

/**
 * Builder state for ResponseRequest. needMD5 and toastEnabled start true, needEncode starts false,
 * and method starts at GET.
 */
public class RequestParams<T> {

    public final Context context;

    public final String url;

    public int method = Request.Method.GET;

    public Serializable requestInfo;

    public SimplePropertyPreFilter propertyPreFilter;

    /**
     * Wraps T in BaseResponseInfo, so parsing always yields the envelope whose code ElteTiaRequest
     * checks.
     */
    public TypeReference<BaseResponseInfo<T>> typeReference;

    public ResponseListener<T> responseListener;

    public Response.ErrorListener errorlistener;

    /**
     * Passed on to the request through setNeedEncode; getFinalURL itself always builds the encoded
     * form.
     */
    public boolean needEncode;

    /**
     * ResponseRequest reads this to decide whether getFinalURL is used at all.
     */
    public boolean needMD5 = true;

    public OnAuthErrorListener authErrorListener;

    public boolean toastEnabled = true;

    public RequestParams(Context context, TypeReference<BaseResponseInfo<T>> typeReference, String url, int method, OnAuthErrorListener authErrorListener) {
        this.context = context;
        this.typeReference = typeReference;
        this.url = url;
        this.method = method;
        this.authErrorListener = authErrorListener;
    }

    /**
     * typeReference stays null with this constructor.
     */
    public RequestParams(Context context, String url, int method, OnAuthErrorListener authErrorListener) {
        this.context = context;
        this.url = url;
        this.method = method;
        this.authErrorListener = authErrorListener;
    }

    /**
     * Null JSON gives null. Otherwise it returns the path plus three query parameters, fully
     * encoded when encode is true, or only the decoded query when it is false.
     */
    public String getGetRequestParams(String url, String jsonString, boolean encode) {
        if (jsonString == null) {
            return null;
        } else {
            LogUtil.i("JsonString:" + jsonString);
            String uri;
            Uri.Builder builder = new Uri.Builder();
            builder.encodedPath(url);
            builder.appendQueryParameter(BaseRequest.REQUEST_BUSINESS_TYPE_KEY, String.valueOf(BaseRequest.REQUEST_BUSINESS_TYPE_VALUE));
            builder.appendQueryParameter(BaseRequest.REQUEST_SIGN_KEY, MD5.decode(jsonString + "YOUR_SIGN_SALT"));
            builder.appendQueryParameter(BaseRequest.REQUEST_DATA_KEY, jsonString);
            if (encode) {
                uri = builder.build().toString();
            } else {
                uri = builder.build().getQuery();
            }
            return uri;
        }
    }

    public String getFinalURL() {
        String finalUrl;
        switch (method) {
            // POST sends the data in the body; every other method carries it in the query
            case Request.Method.POST:
                finalUrl = url;
                break;
            default:
                // Example: a GET with requestInfo gives url plus the type, sign and data
                // parameters. A SimplePropertyPreFilter leaves excluded properties out of the JSON
                // before they reach the query.
                finalUrl = getGetRequestParams(url, JSON.toJSONString(requestInfo, propertyPreFilter), true);
                break;
        }
        return finalUrl;
    }
}
