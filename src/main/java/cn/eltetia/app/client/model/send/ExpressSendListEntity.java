/*
 * Carries one nearby branch from the list reply as fastjson fills it, plus three fields with no
 * JSON annotation that the app sets itself. ExpressSendAdapter reads brand, name, address and
 * hours from it for each row. Because the class is Serializable, one object can hold both the
 * server's branch data and the user's own position and address.
 */
package cn.eltetia.app.client.model.send;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A branch near the user. scope is empty when the branch takes no orders through the app.
 * sendAddress, myLatitude and myLongitude are set by the app and carried to the send form.
 */
public class ExpressSendListEntity implements Serializable {
    /**
     * A long here, while order ids in ExpressSendDetailsRespsonseEntity are strings.
     */
    @JSONField(name = "id")
    private long id;

    @JSONField(name = "brand")
    private String brand;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "address")
    private String address;

    @JSONField(name = "phone_number")
    private String phoneNumber;

    /**
     * Opening and closing times stay strings and are never parsed, so whatever format the server
     * sends is shown unchanged.
     */
    @JSONField(name = "open_time")
    private String openTime;

    @JSONField(name = "close_time")
    private String closeTime;

    /**
     * Both counts are 0 when the reply leaves them out.
     */
    @JSONField(name = "total_order_count")
    private int totalOrderCount;

    @JSONField(name = "user_order_count")
    private int userOrderCount;

    /**
     * A missing key leaves null rather than empty, so a check for no scope has to handle both.
     */
    @JSONField(name = "scope")
    private String scope;

    /**
     * Even without annotations, fastjson picks these fields up through their public getters and
     * setters under the names sendAddress, myLatitude and myLongitude, so they appear whenever the
     * object is written out as JSON.
     */
    private String sendAddress;

    /**
     * Both coordinates are 0.0 until set, and that is a real position, so an unset location cannot
     * be told from one at 0, 0.
     */
    private double myLatitude;

    private double myLongitude;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public int getTotalOrderCount() {
        return totalOrderCount;
    }

    public void setTotalOrderCount(int totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }

    public int getUserOrderCount() {
        return userOrderCount;
    }

    public void setUserOrderCount(int userOrderCount) {
        this.userOrderCount = userOrderCount;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public double getMyLatitude() {
        return myLatitude;
    }

    public void setMyLatitude(double myLatitude) {
        this.myLatitude = myLatitude;
    }

    public double getMyLongitude() {
        return myLongitude;
    }

    public void setMyLongitude(double myLongitude) {
        this.myLongitude = myLongitude;
    }
}
