package cn.eltetia.lib.app;

/**
 * Description: 全局变量
 */
public class GlobalKeys {

    /**
     * 用户信息缓存的key
     */
    public static final String USER_INFO_CACHE_KEY = "USER_INFO_CACHE_KEY";

}
