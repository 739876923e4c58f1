/*
 * Notice item whose field names, create_time_Str included, must equal the JSON keys for parsing.
 */
package cn.lansavio.bledevicepay.future.resp;

/**
 * 一条通知公告：标题、内容、发布时间
 */
public class NoticeListBean {
    private String title;
    private String message;
    private String create_time_Str;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCreate_time_Str() {
        return create_time_Str;
    }
}
