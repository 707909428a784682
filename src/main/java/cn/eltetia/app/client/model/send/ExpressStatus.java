/*
 * One row of the send history, filled by fastjson from the "orders" list of
 * ExpressStatusListResponseEntity through the @JSONField keys. The numeric status and the text
 * meant for the screen arrive as separate fields.
 */
package cn.eltetia.app.client.model.send;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A row of the send history.
 */
public class ExpressStatus implements Serializable {
    @JSONField(name = "id")
    private String id;

    /**
     * Unlike ExpressSendStatusRequestEntity, status is read as an int; a row without it gets 0.
     */
    @JSONField(name = "status")
    private int status;

    /**
     * Server-supplied label for the status, kept next to the numeric code so the list can show it
     * without mapping codes itself.
     */
    @JSONField(name = "display_status")
    private String displayStatus;

    @JSONField(name = "brand")
    private String brand;

    @JSONField(name = "company_name")
    private String companyName;

    /**
     * A primitive long, so a row without created_at reads as 0; the unit is whatever the server
     * sends.
     */
    @JSONField(name = "created_at")
    private long createdAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
