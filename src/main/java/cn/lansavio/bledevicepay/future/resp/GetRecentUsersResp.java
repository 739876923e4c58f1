/*
 * Reply holding the recent-user list. The list stays null when the key is absent.
 */
package cn.lansavio.bledevicepay.future.resp;

import cn.lansavio.bledevicepay.data.bean.UserItem;

import java.util.List;

/**
 * 文件：GetRecentUsersResp
 * 描述：获取最近充值用户列表接口的回复Response对象
 */
public class GetRecentUsersResp extends BaseBlePayResp {
    private List<UserItem> recentUsers;

    public List<UserItem> getRecentUsers() {
        return recentUsers;
    }
}
