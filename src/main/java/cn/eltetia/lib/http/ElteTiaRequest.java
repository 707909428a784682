/*
 * Sends a request through BaseRequest and turns the JSON reply into a BaseResponseInfo subtype.
 * Any reply whose code is not 0 is treated as an error. parseNetworkResponse decodes the body with
 * CHARSET and parses it with the stored TypeReference. It calls the optional auth-error listener
 * for codes 10001 and 10013, and on failure it toasts the server's message. deliverResponse then
 * passes successes to the listener and removes the request's tag from mTagGroup. The auth-error
 * listener may be set after construction, as long as that happens before the reply is parsed.
 */
package cn.eltetia.lib.http;

import android.content.Context;
import android.text.TextUtils;

import cn.eltetia.lib.listener.OnAuthErrorListener;
import cn.eltetia.lib.model.BaseResponseInfo;
import cn.eltetia.lib.utils.LogUtil;
import cn.eltetia.lib.utils.VolleyUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class ElteTiaRequest<T extends BaseResponseInfo> extends BaseRequest<T> {

    /**
     * Target type handed to fastjson, which needs it because T is erased at run time.
     */
    private TypeReference<T> mTypeReference;

    private OnAuthErrorListener mAuthErrorListener;

    private Response.Listener<T> mListener;

    /**
     * Null is allowed and simply skips the auth callback during parsing.
     */
    public void setAuthErrorListener(OnAuthErrorListener authErrorListener) {
        this.mAuthErrorListener = authErrorListener;
    }

    /**
     * General form: the caller picks the HTTP method, and the body object goes on to BaseRequest.
     */
    public ElteTiaRequest(Context context, TypeReference<T> typeReference, int method, String url, Serializable request, Response.Listener<T> responseListener, Response.ErrorListener errlistener) {
        super(context, method, url, errlistener, request);
        LogUtil.i((method == Method.POST ? "PostUrl" : "GetUrl") + url);
        mListener = responseListener;
        mTypeReference = typeReference;
    }

    /**
     * GET with no body object.
     */
    public ElteTiaRequest(Context context, TypeReference<T> typeReference, String url, Response.Listener<T> responseListener, Response.ErrorListener errlistener) {
        super(context, Method.GET, url, errlistener);
        LogUtil.i("GetUrl:" + url);
        mListener = responseListener;
        mTypeReference = typeReference;
    }

    /**
     * POST carrying the given body object.
     */
    public ElteTiaRequest(Context context, TypeReference<T> typeReference, String url, Serializable request, Response.Listener<T> responseListener, Response.ErrorListener errlistener) {
        super(context, Method.POST, url, errlistener, request);
        LogUtil.i("PostUrl:" + url);
        mListener = responseListener;
        mTypeReference = typeReference;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            String jsonString = new String(response.data, CHARSET);
            LogUtil.i("Parsed" + jsonString);
            // A null result makes the reply count as a server error below.
            T responseInfo = JSON.parseObject(jsonString, mTypeReference);

            String toastContent = null;
            if (responseInfo == null) {
                toastContent = "服务端异常";
            } else {
                // Example: code 10013 calls onAuthError and then takes getMessage() as the toast;
                // code 5 only takes the message; code 0 leaves toastContent null.
                switch (responseInfo.getCode()) {
                    // authentication failures
                    case 10001:
                    case 10013:
                        if (this.mAuthErrorListener != null) {
                            mAuthErrorListener.onAuthError();
                        }
                        toastContent = responseInfo.getMessage();
                        break;
                    // 0 is the only code that succeeds; the others fail even without a message.
                    case 0:
                        break;
                    default:
                        toastContent = responseInfo.getMessage();
                        break;
                }
            }
            // A null envelope or a non-zero code yields an error. When the server sent no message,
            // no toast is shown and the VolleyError carries a null message.
            if (responseInfo == null || responseInfo.getCode() != 0) {
                if (!TextUtils.isEmpty(toastContent)) {
                    showToast(toastContent);
                }
                result = Response.error(new VolleyError(toastContent));
            } else {
                // Cache entry is built from the HTTP response headers.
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
}
