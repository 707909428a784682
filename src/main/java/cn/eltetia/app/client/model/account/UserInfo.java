/*
 * Holds the signed-in user's fields as fastjson maps them from the JSON keys named in the
 * annotations, and is Serializable so it can be stored whole. Its boolean getters use the get
 * prefix rather than is, which fastjson still reads as the properties verify, vip and courier.
 */
package cn.eltetia.app.client.model.account;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The signed-in user, as the login reply gives it and as the app keeps it in prefs (JSON).
 * A new user has no name and no email yet.
 */
public class UserInfo implements Serializable {
    /**
     * An int that stays 0 when the key is missing, so 0 cannot be told apart from an absent id.
     */
    @JSONField(name = "id")
    private int id;

    @JSONField(name = "mobile")
    private String mobile;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "email")
    private String email;

    /**
     * Also a primitive: a missing user_type reads as 0.
     */
    @JSONField(name = "user_type")
    private int userType;

    /**
     * These flags are primitive booleans, so a missing key reads as false, the same as a real
     * false.
     */
    @JSONField(name = "verify")
    private boolean verify;

    @JSONField(name = "nickname")
    private String nickname;

    @JSONField(name = "vip")
    private boolean vip;

    @JSONField(name = "courier")
    private boolean courier;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean getVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean getVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean getCourier() {
        return courier;
    }

    public void setCourier(boolean courier) {
        this.courier = courier;
    }
}
