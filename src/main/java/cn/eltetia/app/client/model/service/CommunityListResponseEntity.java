/*
 * Holds the community entries of one JSON response, each parsed into a CommunityInfo.
 */
package cn.eltetia.app.client.model.service;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * One page of communities.
 */
public class CommunityListResponseEntity implements Serializable {
    /**
     * Bound to the key "communities"; when the key is absent the list stays null, so check for
     * null before iterating.
     */
    @JSONField(name = "communities")
    private List<CommunityInfo> communityInfos;

    public List<CommunityInfo> getCommunityInfos() {
        return communityInfos;
    }

    public void setCommunityInfos(List<CommunityInfo> communityInfos) {
        this.communityInfos = communityInfos;
    }
}
