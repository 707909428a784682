/*
 * Uploads one local file as the raw request body, using PUT unless another method is given, and
 * reports progress through ProcessHurlStack. Builder fills an ImageUploadRequestParams; execute
 * builds the request from it, attaches the progress listener and queues it with a new
 * ProcessHurlStack. The outcome reaches the response listener from the parsing methods rather than
 * through deliverResponse: an empty string on status 200, or "501" on a 501 error. Other failures
 * go only to the error listener.
 */
package cn.eltetia.lib.http;

import cn.eltetia.lib.base.BaseActivity;
import cn.eltetia.lib.utils.LogUtil;
import cn.eltetia.lib.utils.PictureUtil;
import cn.eltetia.lib.utils.VolleyUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ImageUploadRequest<T> extends BaseRequest<String> implements ProcessHurlStack.ProgressListener {

    /**
     * Charset for request.
     */
    public static final String CHARSET_NAME = "utf-8";
    /**
     * Sent to the response listener by parseNetworkError when the server answers 501.
     */
    public static final String UPLOAD_REEOR = "501";

    /**
     * Raw listener taken from the params and called directly from parseNetworkResponse and
     * parseNetworkError.
     */
    private Response.Listener listener;
    /**
     * Returned by getHeaders only when isNeedSetHeaders is true; otherwise the JSON string
     * mHeaders is parsed instead.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    private boolean isNeedSetHeaders = false;
    public boolean toastEnabled = true;
    /**
     * 请求的实体
     */
    private final Serializable mRequestInfo;

    /**
     * Header map as JSON text, parsed again on each getHeaders call when isNeedSetHeaders is
     * false.
     */
    private final String mHeaders;
    private ProcessHurlStack.ProgressListener mProcessListener;

    public ImageUploadRequest(ImageUploadRequestParams<T> mRequestParams) {
        // Uses BaseRequest's constructor without a request object, so the signed base body is
        // never built; getBody below supplies the file bytes. The method also sets the retries: 5
        // for the default PUT, none for POST.
        super(mRequestParams.context, mRequestParams.method, mRequestParams.url, mRequestParams.errorlistener);
        this.mRequestInfo = mRequestParams.requestInfo;
        this.mHeaders = mRequestParams.header;
        this.listener = mRequestParams.responseListener;
        this.headers = mRequestParams.headers;
        this.isNeedSetHeaders = mRequestParams.isNeedHeader;
        this.setToastEnabled(mRequestParams.toastEnabled);
    }


    @Override
    public String getBodyContentType() {
        return "";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // For example, the header string {"k":"v"} becomes a one-entry map. With isNeedSetHeaders
        // true, the map from setHeader(Map) is returned as is, or null if it was never set.
        return isNeedSetHeaders ? this.headers : JSON.parseObject(this.mHeaders, new TypeReference<Map<String, String>>() {
        });
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] body = null;
        try {
            // mRequestInfo can only be a File, since Builder.setRequestInfo accepts nothing else.
            // Any exception, including the one from a null mRequestInfo when no file was set, is
            // printed and leaves the body null.
            body = PictureUtil.byteByImage(((File) mRequestInfo).getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        LogUtil.e("tag==", networkResponse.statusCode + ">>>>>" + new String(networkResponse.data));
        // Only exactly 200 counts as success; any other status, such as 201, becomes a ServerError
        // for the error listener.
        if (networkResponse.statusCode == 200) {
            // The listener gets an empty string, not the body, and is called here on Volley's
            // network thread. The success value returned below is never delivered, because
            // deliverResponse is empty.
            listener.onResponse(new String());
            return Response.success(new String(networkResponse.data), HttpHeaderParser.parseCacheHeaders(networkResponse));
        } else {
            return Response.error(new ServerError(networkResponse));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {

        if (volleyError != null && volleyError.networkResponse != null) {
            // A 501 goes to the response listener as "501" and then also through BaseRequest's
            // toast and the error listener.
            if (volleyError.networkResponse.statusCode == 501) {
                listener.onResponse(UPLOAD_REEOR);
            }
        }
        return super.parseNetworkError(volleyError);
    }

    /**
     * 上传结果已在parseNetworkResponse中回调，此处不做处理
     */
    @Override
    protected void deliverResponse(String response) {

    }

    @Override
    public void onProgress(long transferredBytes, long totalSize) {
        // Progress is forwarded only when Builder.execute attached a listener; otherwise it is
        // dropped.
        if (mProcessListener != null) {
            mProcessListener.onProgress(transferredBytes, totalSize);
        }
    }

    public void setProcessListener(ProcessHurlStack.ProgressListener processListener) {
        this.mProcessListener = processListener;
    }

    public static class Builder<T> {
        private final ImageUploadRequestParams<T> mRequestParams;

        public Builder(BaseActivity activity, Integer method, String baseUrl, Response.ErrorListener errorListener) {
            super();
            // A null method keeps the params' default PUT; no auth-error listener is set.
            mRequestParams = new ImageUploadRequestParams<T>(activity, baseUrl, method, null);
            mRequestParams.errorlistener = errorListener;
        }

        public Builder<T> setListener(OssResponseListener<T> listener) {
            mRequestParams.responseListener = listener;
            return this;
        }

        public Builder<T> setProcessListener(ProcessHurlStack.ProgressListener listener) {
            mRequestParams.processListener = listener;
            return this;
        }

        /**
         * Which header source is used depends on setNeedHeaders: false, the default, reads this
         * JSON string, and true reads the map.
         */
        public Builder<T> setHeader(String headers) {
            this.mRequestParams.header = headers;
            return this;
        }

        public Builder<T> setHeader(Map<String, String> headers) {
            this.mRequestParams.headers = headers;
            return this;
        }

        public Builder<T> setNeedHeaders(boolean flags) {
            this.mRequestParams.isNeedHeader = flags;
            return this;
        }

        /**
         * 设置是否显示后台返回的异常信息为Toast
         *
         * @param flags true为显示，默认显示
         * @return
         */
        public Builder<T> setToastEnabled(boolean flags) {
            this.mRequestParams.toastEnabled = flags;
            return this;
        }

        public Builder<T> setRequestInfo(Serializable info) {
            // A String is taken as a file path. Any other type, null included, throws
            // IllegalArgumentException, which lets getBody cast to File.
            if (info instanceof String) {
                mRequestParams.requestInfo = new File(String.valueOf(info));
            } else if (info instanceof File) {
                mRequestParams.requestInfo = info;
            } else {
                throw new IllegalArgumentException("requestInfo must be File or File Path");
            }

            return this;
        }

        public void execute() {
            this.execute(true);
        }

        private void execute(boolean shouldCache) {
            // Each call builds a new request from the same params, so calling execute twice
            // uploads the file twice.
            ImageUploadRequest<T> request = new ImageUploadRequest<T>(mRequestParams);
            request.setProcessListener(mRequestParams.processListener);
            VolleyUtil.addToRequestQueue(
                    mRequestParams.context,
                    request,
                    true,
                    new ProcessHurlStack());
        }
    }
}
