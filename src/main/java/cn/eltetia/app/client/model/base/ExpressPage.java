/*
 * Paging fields for list requests, which fastjson sends as page_index and page_size. For example,
 * index 3 with size 20 asks for rows 41 to 60.
 */
package cn.eltetia.app.client.model.base;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Paging of a list request: page_index counts from 1, page_size rows per page.
 */
public class ExpressPage implements Serializable {
    /**
     * Both fields start at 0 until set, which is below the first page index of 1.
     */
    @JSONField(name = "page_index")
    private int pageIndex;

    @JSONField(name = "page_size")
    private int pageSize;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
