/*
 * Wraps a send-list response: the list under the JSON key companies and the user_order_count
 * integer, each read and replaced through its accessor.
 */
package cn.eltetia.app.client.model.send;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ExpressSendListResponseEntity implements Serializable {
    /**
     * The field name starts with a capital letter; the JSON key stays companies through the
     * annotation.
     */
    @JSONField(name = "companies")
    List<ExpressSendListEntity> ExpressSendListEntities;
    @JSONField(name = "user_order_count")
    int userOrderCount;

    public List<ExpressSendListEntity> getExpressSendListEntities() {
        return ExpressSendListEntities;
    }

    public void setExpressSendListEntities(List<ExpressSendListEntity> expressSendListEntities) {
        ExpressSendListEntities = expressSendListEntities;
    }

    public int getUserOrderCount() {
        return userOrderCount;
    }

    public void setUserOrderCount(int userOrderCount) {
        this.userOrderCount = userOrderCount;
    }
}
