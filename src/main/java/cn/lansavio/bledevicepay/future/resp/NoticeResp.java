/*
 * Reply with the notice list, which stays null when absent.
 */
package cn.lansavio.bledevicepay.future.resp;

import java.util.List;

/**
 * 文件：NoticeResp
 * 描述：获取通知公告列表接口的回复Response对象
 */
public class NoticeResp extends BaseBlePayResp {
    private List<NoticeListBean> noticeList;

    public List<NoticeListBean> getNoticeList() {
        return noticeList;
    }
}
