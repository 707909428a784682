package cn.eltetia.app.client.model.account;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Name and email of the signed-in user, sent together so that the server keeps both.
 */
public class UsersInfoRequestInfo implements Serializable {
    @JSONField(name = "name")
    private String name;

    @JSONField(name = "email")
    private String email;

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
}
