/*
 * One community, as an id and a name read from JSON by fastjson.
 */
package cn.eltetia.app.client.model.service;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CommunityInfo implements Serializable {
    /**
     * The id is a boxed Long, so a missing id stays null, unlike the primitive id of ServiceInfo.
     */
    @JSONField(name = "id")
    private Long id;

    @JSONField(name = "name")
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
