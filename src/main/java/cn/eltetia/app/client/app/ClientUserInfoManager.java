/*
 * Keeps the current user in FileCache under a single key and reads it back on every call, so login
 * state is whatever the cache holds at that moment.
 */
package cn.eltetia.app.client.app;

import cn.eltetia.app.client.model.account.UserInfo;
import cn.eltetia.lib.app.GlobalKeys;
import cn.eltetia.lib.cache.FileCache;

/**
 * 当前登录用户, 通过 FileCache 存在 GlobalKeys.USER_INFO_CACHE_KEY 下,
 * 所以任何启动路径上都能取到已保存的用户.
 */
public class ClientUserInfoManager {

    private static final ClientUserInfoManager sInstance = new ClientUserInfoManager();

    public static ClientUserInfoManager getInstance() {
        return sInstance;
    }

    public UserInfo getUserInfo() {
        return FileCache.getsInstance().get(GlobalKeys.USER_INFO_CACHE_KEY);
    }

    public void setUserInfo(UserInfo userInfo) {
        FileCache.getsInstance().put(GlobalKeys.USER_INFO_CACHE_KEY, userInfo);
    }

    public void clearUserInfo() {
        FileCache.getsInstance().remove(GlobalKeys.USER_INFO_CACHE_KEY);
    }

    public boolean isLogin() {
        // Being logged in means only that a UserInfo is stored; clearUserInfo logs out by removing
        // it.
        return getUserInfo() != null;
    }
}
