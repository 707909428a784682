/*
 * Request body of two strings, id and barcode, which fastjson writes under those same keys.
 */
package cn.eltetia.app.client.model.send;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Attaches a tracking number (barcode) to a sent order.
 */
public class ExpressSendAddTradeRequestEntity implements Serializable {
    /**
     * A string id, like the id in ExpressSendDetailsRequestEntity and in the details response.
     */
    @JSONField(name = "id")
    private String id;

    @JSONField(name = "barcode")
    private String barcode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
