package cn.eltetia.app.client.model.express;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One step of a trace: its time ("yyyy-MM-dd HH:mm:ss") and its text (the tracking service's
 * context key). flag is set by the app for the locker's own steps (1), 0 otherwise.
 */
public class Stage implements Serializable {
    @JSONField(name = "time")
    private String time;

    @JSONField(name = "context")
    private String content;

    private int flag;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
