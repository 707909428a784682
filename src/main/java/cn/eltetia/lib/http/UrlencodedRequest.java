/*
 * Holds a ResponseRequest.Builder variant for url-encoded bodies. Both constructors match the
 * parent's, for a host activity or a fragment, and set needEncode to true straight after the
 * parent constructor runs.
 */
package cn.eltetia.lib.http;

import cn.eltetia.lib.base.BaseActivity;
import cn.eltetia.lib.base.BaseFragment;
import cn.eltetia.lib.model.BaseResponseInfo;

import com.alibaba.fastjson.TypeReference;

/**
 * 请求体中的data按application/x-www-form-urlencoded编码的ResponseRequest
 */
public class UrlencodedRequest {

    public static class Builder<T> extends ResponseRequest.Builder<T> {

        public Builder(BaseActivity activity, TypeReference<BaseResponseInfo<T>> typeReference, String url, int method) {
            super(activity, typeReference, url, method);
            setNeedEncode(true);
        }

        public Builder(BaseFragment fragment, TypeReference<BaseResponseInfo<T>> typeReference, String url, int method) {
            super(fragment, typeReference, url, method);
            setNeedEncode(true);
        }
    }
}
