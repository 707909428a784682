/*
 * Request body for an express list: adds min_id and mobile, written under those JSON keys, to
 * whatever BaseRequestInfo carries.
 */
package cn.eltetia.app.client.model.express;

import cn.eltetia.app.client.model.base.BaseRequestInfo;

import com.alibaba.fastjson.annotation.JSONField;

public class ExpressListRequestEntity extends BaseRequestInfo {
    /**
     * Defaults to 0 when never set, since it is a primitive long.
     */
    @JSONField(name = "min_id")
    long minId;

    @JSONField(name = "mobile")
    String mobile;

    public long getMinId() {
        return minId;
    }

    public void setMinId(long minId) {
        this.minId = minId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
