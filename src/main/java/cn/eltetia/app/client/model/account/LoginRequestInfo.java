/*
 * Holds the four values of a login request, all given at construction, and maps the two client
 * fields to client_os and client_uuid when fastjson serializes it.
 */
package cn.eltetia.app.client.model.account;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LoginRequestInfo implements Serializable {
    /**
     * A fixed serialization id keeps Java-serialized instances readable while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = -7329253404224997759L;

    private String mobile;

    private String captcha;

    @JSONField(name = "client_os")
    private String clientOS;

    @JSONField(name = "client_uuid")
    private String clientUUID;

    /**
     * The only constructor takes all four values and stores them as given, null included.
     */
    public LoginRequestInfo(String mobile, String captcha, String clientOS, String clientUUID) {
        this.mobile = mobile;
        this.captcha = captcha;
        this.clientOS = clientOS;
        this.clientUUID = clientUUID;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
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
