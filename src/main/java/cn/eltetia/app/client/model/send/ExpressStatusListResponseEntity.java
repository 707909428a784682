/*
 * Wraps the list of history rows returned for one history tab.
 */
package cn.eltetia.app.client.model.send;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ExpressStatusListResponseEntity implements Serializable {
    /**
     * The JSON key is "orders", not the field name, and a response without that key leaves the
     * list null rather than empty.
     */
    @JSONField(name = "orders")
    private List<ExpressStatus> expressStatuses;

    public List<ExpressStatus> getExpressStatuses() {
        return expressStatuses;
    }

    public void setExpressStatuses(List<ExpressStatus> expressStatuses) {
        this.expressStatuses = expressStatuses;
    }
}
