/*
 * Builds the JSON body of a captcha request: a phone number plus the client's OS and UUID, each
 * set through its setter and written by fastjson under snake_case keys.
 */
package cn.eltetia.app.client.model.account;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CaptchaRequestInfo implements Serializable {
    /**
     * The Java name differs from the wire name; JSON carries this value as mobile.
     */
    @JSONField(name = "mobile")
    private String phoneNumber;

    @JSONField(name = "client_os")
    private String clientOS;

    @JSONField(name = "client_uuid")
    private String clientUUID;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getClientOS() {
        return clientOS;
    }

    public void setClientOS(String clientOS) {
        this.clientOS = clientOS;
    }

    public String getClientUUID() {
        return clientUUID;
    }

    public void setClientUUID(String clientUUID) {
        this.clientUUID = clientUUID;
    }
}
