/*
 * Holds one order's details reply as flat fastjson-mapped fields covering the order, its branch,
 * its courier and its sender, plus text fields, a timestamp and a discount. It has no logic beyond
 * getters and setters. Its id is the same string key that ExpressSendDetailsRequestEntity asks for
 * and that ExpressSendAddTradeRequestEntity uses when attaching a barcode.
 */
package cn.eltetia.app.client.model.send;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * An order with its branch, courier and sender. createdAt is in seconds, discount in cents.
 */
public class ExpressSendDetailsRespsonseEntity implements Serializable {
    /**
     * id and orderId are separate strings, and neither is parsed as a number, so leading zeros or
     * letters survive as sent.
     */
    @JSONField(name = "id")
    private String id;

    @JSONField(name = "order_id")
    private String orderId;

    /**
     * status is a numeric code next to displayStatus, the text for the user; nothing in this class
     * maps one to the other.
     */
    @JSONField(name = "status")
    private int status;

    @JSONField(name = "display_status")
    private String displayStatus;

    /**
     * Null when the reply has no barcode key.
     */
    @JSONField(name = "barcode")
    private String barcode;

    /**
     * A brand string, the same kind of value ExpressSendAdapter passes to Logos when picking a
     * logo.
     */
    @JSONField(name = "brand")
    private String brand;

    @JSONField(name = "company_name")
    private String companyName;

    @JSONField(name = "company_address")
    private String companyAddress;

    @JSONField(name = "company_phone")
    private String companyPhone;

    /**
     * Courier and sender contacts are plain strings, shown or dialed as given with no format
     * check.
     */
    @JSONField(name = "courier_name")
    private String courierName;

    @JSONField(name = "courier_phone")
    private String courierPhone;

    @JSONField(name = "reason")
    private String reason;

    @JSONField(name = "sender_name")
    private String senderName;

    @JSONField(name = "sender_mobile")
    private String senderMobile;

    @JSONField(name = "sender_address")
    private String senderAddress;

    @JSONField(name = "description")
    private String description;

    @JSONField(name = "remark")
    private String remark;

    /**
     * A long, so turning seconds into milliseconds needs no cast: 1,500,000,000 times 1000L gives
     * 1,500,000,000,000, far above the int limit of 2,147,483,647.
     */
    @JSONField(name = "created_at")
    private long createdAt;

    /**
     * An int count of cents, so 250 means 2.50. PayDemoActivity.getOrderInfo subtracts its double
     * discount straight from price, so a value from here must first be put in price's unit, such
     * as 2.5 when price is in whole units.
     */
    @JSONField(name = "discount")
    private int discount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public String getCourierPhone() {
        return courierPhone;
    }

    public void setCourierPhone(String courierPhone) {
        this.courierPhone = courierPhone;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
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

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
