/*
 * Holds the fields of a new send order as a fastjson bean. Each private field is bound to the
 * snake_case JSON key in its @JSONField annotation, and fastjson reads and fills the object
 * through the getters and setters. It is Serializable, so it can also travel in an Intent extra or
 * a Bundle. The class has no validation, so any value set here is sent exactly as given.
 */
package cn.eltetia.app.client.model.send;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A new send order at a branch.
 */
public class ExpressSendRequestEntity implements Serializable {
    /**
     * The company is a primitive long, so a request built without calling setCompanyId goes out
     * with company_id 0 rather than leaving the key out.
     */
    @JSONField(name = "company_id")
    private long companyId;

    @JSONField(name = "sender_address")
    private String senderAddress;

    @JSONField(name = "sender_mobile")
    private String senderMobile;

    @JSONField(name = "sender_name")
    private String senderName;

    @JSONField(name = "receiver_mobile")
    private String receiverMobile;

    /**
     * Free text about the parcel; remark is kept separate and has its own key.
     */
    @JSONField(name = "description")
    private String description;

    @JSONField(name = "remark")
    private String remark;

    /**
     * Latitude and longitude are primitive doubles, so an order with no location serializes as 0.0
     * for both instead of being absent.
     */
    @JSONField(name = "latitude")
    private double latitude;

    @JSONField(name = "longitude")
    private double longitude;

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
