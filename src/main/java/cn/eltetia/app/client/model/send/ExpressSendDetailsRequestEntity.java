/*
 * Request body carrying only an order id, written as the single key id.
 */
package cn.eltetia.app.client.model.send;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ExpressSendDetailsRequestEntity implements Serializable {
    @JSONField(name = "id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
