package cn.eltetia.app.client.model.send;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A status change of an order: "3" sent, "6" cancelled, "8" closed with a reason.
 */
public class ExpressSendStatusRequestEntity implements Serializable {
    @JSONField(name = "id")
    private String id;

    @JSONField(name = "pay_type")
    private int payType;

    @JSONField(name = "reason")
    private String reason;

    /**
     * Status is a String, not the int used by ExpressStatus, so set it as text such as "3" and not
     * as a number.
     */
    @JSONField(name = "status")
    private String status;

    /**
     * An int that defaults to 0, so it is sent as 0 whenever the caller does not set it.
     */
    @JSONField(name = "total")
    private int total;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
