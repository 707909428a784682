package cn.eltetia.app.client.model.send;

import cn.eltetia.app.client.model.base.ExpressPage;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Orders of one history tab: 1 in progress, 2 finished, 3 ended.
 */
public class ExpressStatusListRequestEntity extends ExpressPage {
    @JSONField(name = "status")
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
