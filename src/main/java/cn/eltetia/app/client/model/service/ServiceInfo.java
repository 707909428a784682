/*
 * Store details (id, name, phone, address) read from JSON by fastjson through the @JSONField keys
 * and Serializable for passing between screens.
 */
package cn.eltetia.app.client.model.service;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A store that serves a community.
 */
public class ServiceInfo implements Serializable {
    /**
     * A primitive long, so a store without an id reads as 0 rather than null.
     */
    @JSONField(name = "id")
    private long id;

    @JSONField(name = "name")
    private String name;

    /**
     * Kept as a String, so leading zeros and separators survive as sent.
     */
    @JSONField(name = "phone")
    private String phone;

    @JSONField(name = "address")
    private String address;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
