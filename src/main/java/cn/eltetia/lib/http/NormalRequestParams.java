/*
 * Holds the settings that NormalRequest.Builder collects, in public fields the builder writes and
 * NormalRequest's params constructor reads. It can also build a query-string form of a JSON body.
 * That query joins a business type value, a sign value derived from the JSON, and the JSON itself.
 */
package cn.eltetia.lib.http;

import android.content.Context;
import android.net.Uri;

import cn.eltetia.lib.qiniu.utils.MD5;
import cn.eltetia.lib.utils.LogUtil;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.Serializable;

/**
 * Mutable holder filled by the builder. The method defaults to GET.
 */
public class NormalRequestParams<T> {

    /**
     * context and url are fixed at construction; all other fields stay writable.
     */
    public final Context context;

    public final String url;

    public int method = Request.Method.GET;

    public Serializable requestInfo;

    public SimplePropertyPreFilter propertyPreFilter;

    public TypeReference<T> typeReference;

    public Response.Listener<T> responseListener;

    public Response.ErrorListener errorlistener;

    public NormalRequestParams(Context context, TypeReference<T> typeReference, String url, int method) {
        this.context = context;
        this.typeReference = typeReference;
        this.url = url;
        this.method = method;
    }

    /**
     * Leaves typeReference null, so the parse target must be assigned before a request is built
     * from these params.
     */
    public NormalRequestParams(Context context, String url, int method) {
        this.context = context;
        this.url = url;
        this.method = method;
    }

    /**
     * Returns null when jsonString is null. Example: url "/a" and JSON {"k":1} give "/a?" followed
     * by the type, sign and data parameters, the data encoded as %7B%22k%22%3A1%7D, when encode is
     * true. When encode is false, only the decoded query after the question mark is returned.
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
            // The sign is MD5.decode applied to the JSON with a fixed suffix appended, so equal
            // JSON always yields an equal sign.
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
}
