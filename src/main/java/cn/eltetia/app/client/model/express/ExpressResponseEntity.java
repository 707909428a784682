/*
 * Holds one express response: its id, status and a list of Stage entries read from the JSON key
 * content, on top of the BaseRequestInfo fields.
 */
package cn.eltetia.app.client.model.express;

import cn.eltetia.app.client.model.base.BaseRequestInfo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ExpressResponseEntity extends BaseRequestInfo {
    /**
     * Kept as a String here, while Express stores express_id as a long.
     */
    @JSONField(name = "express_id")
    String expressId;

    /**
     * Stays null when the JSON has no content key.
     */
    @JSONField(name = "content")
    List<Stage> stages;

    @JSONField(name = "status")
    int status;

    public String getExpressId() {
        return expressId;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }

    public List<Stage> getStages() {
        return stages;
    }

    public void setStages(List<Stage> stages) {
        this.stages = stages;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
