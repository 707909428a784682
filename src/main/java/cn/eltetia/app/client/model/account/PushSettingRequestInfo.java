/*
 * Request body pairing a user's mobile with a push registration id, which fastjson writes under
 * the keys registration_id and mobile.
 */
package cn.eltetia.app.client.model.account;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The push client id (Getui or Xiaomi) of the user with this mobile.
 */
public class PushSettingRequestInfo implements Serializable {
    /**
     * Left null if never set; nothing here checks it before sending.
     */
    @JSONField(name = "registration_id")
    private String registrationId;

    @JSONField(name = "mobile")
    private String mobile;

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
