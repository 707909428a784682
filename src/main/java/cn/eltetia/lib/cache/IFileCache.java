/*
 * Declares a key-based cache: generic get with optional default, put, exists, remove returning an
 * int, plus cacheCheck and cleanCacheUpdateVersion.
 */
package cn.eltetia.lib.cache;

/**
 * Description: 接口 缓存处理接口
 */
public interface IFileCache {

    public void cacheCheck() ;

    public <T> T get(String key);

    public <T> T get(String key, T defaultValue);

    public <T> void put(String key, T value);

    public boolean exists(String key);

    public int remove(String key);
    
    public void cleanCacheUpdateVersion();
}
