/*
 * Request for one page of charge records. Page number and size are stored as decimal strings, e.g.
 * 2 becomes "2".
 */
package cn.lansavio.bledevicepay.future.req;

/**
 * 文件：ChargeInfoListReq
 * 描述：分页获取充值记录列表的Request对象
 */
public class ChargeInfoListReq extends BaseBlePayReq {

    /**
     * 页码
     */
    public void setPageNo(int pageNo) {
        add("pageNo", String.valueOf(pageNo));
    }

    /**
     * 每页条数
     */
    public void setPageSize(int pageSize) {
        add("pageSize", String.valueOf(pageSize));
    }
}
