/*
 * Response wrapper whose only field is the expresses list, filled in by fastjson.
 */
package cn.eltetia.app.client.model.express;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's locker parcels, newest first.
 */
public class ExpressListResponseEntity implements Serializable {
    /**
     * Stays null when the reply lacks the key, so callers must check before iterating.
     */
    @JSONField(name = "expresses")
    private List<Express> expresses;

    public List<Express> getExpresses() {
        return expresses;
    }

    public void setExpresses(List<Express> expresses) {
        this.expresses = expresses;
    }
}
