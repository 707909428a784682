package cn.eltetia.app.client.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Reply of the update server, under the same keys that UpdateUtil reads from a JSONObject.
 */
public class Update implements Serializable {
    /**
     * Greater than 0 when a newer version is on file.
     */
    @JSONField(name = "result")
    private int result;

    @JSONField(name = "force_update")
    private boolean forceUpdate;

    @JSONField(name = "change_logs")
    private String changeLog;

    @JSONField(name = "upgrade_url")
    private String url;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
