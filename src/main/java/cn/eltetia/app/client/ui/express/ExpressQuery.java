/*
 * Serializable record of one tracked parcel, holding its carrier code, tracking number, stage,
 * time, remark and taken and read flags; the constructor copies all eight values into
 * package-visible fields that have no accessors.
 */
package cn.eltetia.app.client.ui.express;

import java.io.Serializable;

/**
 * 获取快递的实体类
 */
public class ExpressQuery implements Serializable {
    long id;
    String companyCode;
    String trackingNumber;
    String stage;
    long time;
    String remark;

    boolean taken;
    boolean read;

    public ExpressQuery(long id, String companyCode, String trackingNumber, String stage, long time, String remark, boolean taken, boolean read) {
        this.id = id;
        this.companyCode = companyCode;
        this.trackingNumber = trackingNumber;
        this.stage = stage;
        this.time = time;
        this.remark = remark;
        this.taken = taken;
        this.read = read;
    }
}
