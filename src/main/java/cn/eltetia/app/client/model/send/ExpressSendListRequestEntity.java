/*
 * Request body with the user's lat, lng and city_id, which fastjson writes under those keys.
 */
package cn.eltetia.app.client.model.send;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Where the user is: position and the first three digits of the area code.
 */
public class ExpressSendListRequestEntity implements Serializable {
    @JSONField(name = "lat")
    private double lat;

    @JSONField(name = "lng")
    private double lng;

    /**
     * A string, so leading zeros survive: a code such as "010" stays 010, where an int would turn
     * it into 10.
     */
    @JSONField(name = "city_id")
    private String cityId;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
