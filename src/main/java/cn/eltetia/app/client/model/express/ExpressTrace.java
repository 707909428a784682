package cn.eltetia.app.client.model.express;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the tracking service's query: status 200 when the number is known, ischeck &gt; 0
 * once the parcel is signed for, data newest first.
 */
public class ExpressTrace implements Serializable {
    @JSONField(name = "status")
    private int status;

    @JSONField(name = "ischeck")
    private int check;

    @JSONField(name = "com")
    private String companyCode;

    @JSONField(name = "data")
    private List<Stage> context;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public List<Stage> getContext() {
        return context;
    }

    public void setContext(List<Stage> context) {
        this.context = context;
    }
}
