/*
 * Models one parcel record as fastjson reads it from JSON: ids and codes, three long timestamps,
 * an integer status, an overdue array and two nested objects for a device and a courier. Every
 * JSON key is named through @JSONField, while the Java fields keep camelCase except lattice_name.
 * The nested Device and Courier classes are plain holders reached through getDevice and
 * getCourier, and toString prints the record with its nested objects.
 */
package cn.eltetia.app.client.model.express;

import cn.eltetia.app.client.ui.express.ExpressQuery;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Fields are package-private, so classes in this package can read them directly besides the
 * accessors.
 */
public class Express implements Serializable {
    @JSONField(name = "express_id")
    long expressId;

    @JSONField(name = "bar_code")
    String barCode;

    @JSONField(name = "open_code")
    String openCode;

    /**
     * The three times are stored as long exactly as received; no unit or time zone conversion
     * happens in this class.
     */
    @JSONField(name = "send_time")
    long sendTime;

    @JSONField(name = "take_time")
    long takeTime;

    @JSONField(name = "due_time")
    long dueTime;

    /**
     * Status is kept as the raw integer code from the JSON; nothing here maps it to names.
     */
    @JSONField(name = "status")
    int status;

    @JSONField(name = "device")
    Device device;

    @JSONField(name = "courier")
    Courier courier;

    /**
     * Kept as received; null when the JSON lacks overdue_time, and toString then prints null.
     */
    @JSONField(name = "overdue_time")
    int[] overdueTime;



    /**
     * Location and address data of a device, all as strings; coordinates are not parsed into
     * numbers here.
     */
    public static class Device implements Serializable {
        @JSONField(name = "longitude")
        String longitude;

        @JSONField(name = "latitude")
        String latitude;

        /**
         * Keeps the snake_case name in Java too, so its accessors are getLattice_name and
         * setLattice_name.
         */
        @JSONField(name = "lattice_name")
        String lattice_name;

        @JSONField(name = "address")
        String address;

        @JSONField(name = "device_code")
        String deviceCode;

        @JSONField(name = "device_address")
        String deviceAddress;

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLattice_name() {
            return lattice_name;
        }

        public void setLattice_name(String lattice_name) {
            this.lattice_name = lattice_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public String getDeviceAddress() {
            return deviceAddress;
        }

        public void setDeviceAddress(String deviceAddress) {
            this.deviceAddress = deviceAddress;
        }

        @Override
        public String toString() {
            return "Device{" +
                    "longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", lattice_name='" + lattice_name + '\'' +
                    ", address='" + address + '\'' +
                    ", deviceCode='" + deviceCode + '\'' +
                    ", deviceAddress='" + deviceAddress + '\'' +
                    '}';
        }
    }

    /**
     * Company, name and phone of a courier, mapped to the keys company, name and mobile.
     */
    public static class Courier implements Serializable {
        @JSONField(name = "company")
        String company;

        @JSONField(name = "name")
        String name;

        @JSONField(name = "mobile")
        String mobile;

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * The no-arg constructor lets a JSON library create an empty instance and fill it through
         * setters; the three-argument one sets all fields at once.
         */
        public Courier() {
        }

        public Courier(String company, String name, String mobile) {
            this.company = company;
            this.name = name;
            this.mobile = mobile;
        }

    }


    /**
     * Repeats the field's bar_code mapping on the getter, so serialization through the getter uses
     * the same key.
     */
    @JSONField(name = "bar_code")
    public String getBarCode() {
        return barCode;
    }

    public long getExpressId() {
        return expressId;
    }

    public void setExpressId(long expressId) {
        this.expressId = expressId;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getOpenCode() {
        return openCode;
    }

    public void setOpenCode(String openCode) {
        this.openCode = openCode;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(long takeTime) {
        this.takeTime = takeTime;
    }

    public long getDueTime() {
        return dueTime;
    }

    public void setDueTime(long dueTime) {
        this.dueTime = dueTime;
    }

    /**
     * Returns the stored array itself, so changes made by a caller show up in this object.
     */
    public int[] getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(int[] overdueTime) {
        this.overdueTime = overdueTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Courier getCourier() {
        return courier;
    }

    public void setCourier(Courier courier) {
        this.courier = courier;
    }

    /**
     * Arrays.toString prints the overdue values instead of the array identity; device uses
     * Device.toString, while Courier has no override and prints its default Object form.
     */
    @Override
    public String toString() {
        return "Express{" +
                "expressId=" + expressId +
                ", barCode='" + barCode + '\'' +
                ", openCode='" + openCode + '\'' +
                ", sendTime=" + sendTime +
                ", takeTime=" + takeTime +
                ", dueTime=" + dueTime +
                ", overdueTime=" + Arrays.toString(overdueTime) +
                ", status=" + status +
                ", device=" + device +
                ", courier=" + courier +
                '}';
    }

    public ExpressQuery expressQuery;
}
