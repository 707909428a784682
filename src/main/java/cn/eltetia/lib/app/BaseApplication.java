/*
 * Initializes the app's helpers once per process, in order: device config, the file cache
 * (installed, then checked through its instance), screen and image-loader utilities.
 */
package cn.eltetia.lib.app;

import android.app.Application;

import cn.eltetia.lib.cache.FileCache;
import cn.eltetia.lib.utils.DeviceConfig;
import cn.eltetia.lib.utils.ImageLoaderUtil;
import cn.eltetia.lib.utils.ScreenUtil;

public class BaseApplication extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        DeviceConfig.init(this);
        FileCache.install(this);
        FileCache.getsInstance().cacheCheck();
        ScreenUtil.init(this);
        ImageLoaderUtil.init(this);
    }
}
