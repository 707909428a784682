/*
 * Base Volley request that sends a Serializable object as a signed form-style body and turns
 * network failures into readable messages. The constructor sets the retry policy. getBody
 * serializes the object with fastjson, then getRequestParams builds the business_type, sign and
 * data parameters. parseNetworkError picks a message, shows it on the main thread unless toasts
 * are disabled, and hands the error listener a VolleyError carrying that message. Subclasses
 * supply response parsing and delivery.
 */
package cn.eltetia.lib.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.eltetia.lib.qiniu.utils.MD5;
import cn.eltetia.lib.utils.LogUtil;
import cn.eltetia.lib.utils.ToastUtil;
import cn.eltetia.lib.utils.VolleyUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest <T> extends Request<T> {
    /**
     * Object serialized into the body; it is null when built with the four-argument constructor,
     * and getBody then returns null.
     */
    private Serializable mRequest;
    /**
     * Gate for showToast; true by default and turned off through setToastEnabled.
     */
    private boolean toastEnabled = true;
    protected Context mContext;
    /**
     * Group passed to VolleyUtil.removeTag when an error is delivered; null unless setTagGroup was
     * called.
     */
    protected String mTagGroup;

    /**
     * 指定请求的Body是否需要按照application/x-www-form-urlencoded的格式进行Encode
     */
    private boolean mNeedEncode;

    /**
     * Passed to JSON.toJSONString in getBody to choose which properties of mRequest are
     * serialized.
     */
    private SimplePropertyPreFilter mPropertyPreFilter;
    private static final String CONTENT_TYPE_JSON = String.format("application/json; charset=%s", BaseRequest.CHARSET);
    private static final int REQUEST_TIMEOUT_MS = 5000;
    private static final int REQUEST_MAX_RETRIES = 5;
    public static final String MD5_KEY = "YOUR_MD5_KEY";
    public static final String REQUEST_SIGN_KEY = "sign";
    public static final String REQUEST_BUSINESS_TYPE_KEY = "business_type";
    public static final String REQUEST_DATA_KEY = "data";
    public static final int REQUEST_BUSINESS_TYPE_VALUE = 102;
    public static final String CHARSET = "utf-8";

    protected BaseRequest(Context context, int method, String baseUrl, Response.ErrorListener listener) {
        super(method, baseUrl, listener);
        this.mContext = context;
        setRetry();
    }

    protected BaseRequest(Context context, int method, String baseUrl, Response.ErrorListener listener, Serializable request) {
        super(method, baseUrl, listener);
        this.mRequest = request;
        this.mContext = context;
        setRetry();
    }

    public void setNeedEncode(boolean needEncode) {
        this.mNeedEncode = needEncode;
    }

    public void setToastEnabled(boolean isShowToast) {
        this.toastEnabled = isShowToast;
    }

    public void setPropertyPreFilter(SimplePropertyPreFilter propertyPreFilter) {
        mPropertyPreFilter = propertyPreFilter;
    }

    public void setTagGroup(String tagGroup) {
        mTagGroup = tagGroup;
    }

    private void setRetry() {
        // Each attempt waits 5000 ms, and a backoff multiplier of 1.0 keeps it at 5000 ms on every
        // retry. POST gets 0 retries, so it is sent once; other methods get up to 5 retries, which
        // is 6 attempts. getMethod() already holds the value given to super(), which is why
        // setRetry runs after it in both constructors.
        setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_MS, getMethod() == Method.POST ? 0 : REQUEST_MAX_RETRIES, 1.0f));
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        String jsonString = null;
        byte[] body = null;

        if (mRequest != null) {
            try {
                String paraString = JSON.toJSONString(mRequest, mPropertyPreFilter);// 把java对象转换为json字符串
                jsonString = getRequestParams("", paraString, false);// 对请求参数进行签名

                LogUtil.i("JsonStringMD5: " + jsonString);
                if (jsonString != null) {
                    // Bytes are UTF-8; the catch below only logs, so a failure leaves the body
                    // null.
                    body = jsonString.getBytes(CHARSET);
                }
            } catch (UnsupportedEncodingException uee) {
                VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", jsonString, CHARSET);
            }
        }
        return body;
    }

    /**
     * 对请求参数进行签名，并拼接业务类型、签名和数据
     *
     * @param url           请求路径
     * @param paraString    请求参数的json字符串形式
     * @param needUrlEncode true返回完整的地址，false只返回查询串
     */
    public String getRequestParams(String url, String paraString, boolean needUrlEncode) {
        String params = null;

        // A null JSON string yields null, which getBody turns into a null body.
        if (paraString != null) {
            LogUtil.i("JsonString--:" + paraString);
            LogUtil.i("加密前： " + paraString);
            LogUtil.i("加密后： " + MD5.decode(paraString + MD5_KEY));
            Uri.Builder builder = new Uri.Builder();
            builder.encodedPath(url);
            builder.appendQueryParameter(REQUEST_BUSINESS_TYPE_KEY, String.valueOf(REQUEST_BUSINESS_TYPE_VALUE));
            // The sign is MD5.decode applied to the JSON text with MD5_KEY appended, so it always
            // covers the unencoded JSON whatever mNeedEncode is.
            builder.appendQueryParameter(REQUEST_SIGN_KEY, MD5.decode(paraString + MD5_KEY));
            try {
                LogUtil.i("mNeedEncode--:" + mNeedEncode);
                // If URLEncoder fails, the catch only logs; the result still has business_type and
                // sign but no data parameter.
                builder.appendQueryParameter(REQUEST_DATA_KEY, mNeedEncode ? URLEncoder.encode(paraString, CHARSET)
                        : paraString);
            } catch (UnsupportedEncodingException exception) {
                LogUtil.e("Format params UnsupportedEncodingException " + paraString);
            }

            // Uri.Builder percent-encodes each value, and getQuery returns the decoded query,
            // undoing that. For {"id":1} with mNeedEncode false the result is
            // business_type=102&sign=…&data={"id":1}; with true, data holds the URLEncoder form
            // %7B%22id%22%3A1%7D. toString keeps the encoded form, prefixed by the path and ?.
            params = needUrlEncode ? builder.build().toString() : builder.build().getQuery();
        }

        return params;
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE_JSON;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        /** 设置请求的Content-Type，这一点很重要，设置不正确会导致导致服务器无法正确取到值 */
        params.put("Content-Type", "multipart/form-data");
        return params;
    }

    @Override
    public void deliverError(VolleyError error) {
        // super runs first, so the error listener has already been called before the request
        // leaves its tag group.
        super.deliverError(error);
        VolleyUtil.removeTag(mTagGroup, getTag());
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        String errorMsg = null;
        if (volleyError != null) {
            NetworkResponse errorResponseObj = volleyError.networkResponse;// 这里是处理后台返回的ErrorCode为非200的情况
            // A reply with a status code takes priority: its body becomes the message, whatever
            // the error's class.
            if (null != errorResponseObj) {
                try {// 解析Error_Msg,这里可能为404，500，403等错误提示
                    errorMsg = new String(volleyError.networkResponse.data, CHARSET);// 需要注意，这里获取到的可能为H5的错误页面
                    LogUtil.e("Error response : " + errorMsg);
                } catch (UnsupportedEncodingException e) {
                    LogUtil.e("Throwing " + UnsupportedEncodingException .class);
                } catch (JSONException e) {
                    LogUtil.e("Throwing " + JSONException.class);
                }
            } else if (volleyError instanceof AuthFailureError) {
                LogUtil.e("volleyError instanceof AuthFailureError");
                errorMsg = "服务端授权异常";
            } else if (volleyError instanceof NoConnectionError || volleyError instanceof NetworkError) {
                LogUtil.e("volleyError instanceof NoConnectionError or NetworkError");
                errorMsg = "网络异常,请检查您的网络设置";
            } else if (volleyError instanceof ServerError) {
                LogUtil.e("volleyError instanceof ServerError");
                errorMsg = "服务端异常";
            } else {
                // Any other type uses its own message if it has one; otherwise errorMsg stays
                // null.
                if (!TextUtils.isEmpty(volleyError.getMessage())) {
                    errorMsg = volleyError.getMessage();
                    LogUtil.e("Error response : " + errorMsg);
                }
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                showToast(errorMsg);
            }
        }
        // With a message, a plain VolleyError carrying only that text replaces the original. For
        // example, a 404 whose body is Not Found reaches the listener as VolleyError("Not Found")
        // with no networkResponse. An empty or missing message means no toast, and the original
        // error goes on unchanged.
        return super.parseNetworkError(!TextUtils.isEmpty(errorMsg) ? new VolleyError(errorMsg) : volleyError);
    }

    protected void showToast(final String message) {
        if (toastEnabled) {
            // Toast只能在主线程中显示
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(mContext, message);
                }
            });
        }
    }

}
