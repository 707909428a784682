/*
 * A disk cache of serialized objects, plus a separate image folder, both under the app's cache
 * directory. It is a process-wide singleton. install must run before getsInstance returns anything
 * but null. Each key is hashed with MD5.decode into a file name. get and put read and write one
 * Java-serialized object per file. cacheCheck records the app's versionCode in the "file_cache"
 * preferences. When that code changes, it calls cleanCacheUpdateVersion, which empties both
 * folders, so objects serialized by an older build are never read back.
 */
package cn.eltetia.lib.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import cn.eltetia.lib.qiniu.utils.MD5;
import cn.eltetia.lib.utils.LogUtil;

/**
 * Description: 文件缓存，每个值序列化后存为应用缓存目录下的一个文件；应用版本更新后清空缓存
 */
public class FileCache implements IFileCache {

    private static FileCache sInstance;

    private final Context mContext;

    /**
     * 对象缓存目录
     */
    private final File mObjectDir;

    /**
     * 图片缓存目录
     */
    private final File mImageDir;

    private FileCache(Context context) {
        mContext = context;
        mObjectDir = new File(context.getCacheDir(), "objects");
        mImageDir = new File(context.getCacheDir(), "images");
    }

    public static void install(Context context) {
        if (sInstance == null) {
            // The application context is kept instead of the caller's, so the singleton does not
            // hold an activity alive; later install calls are ignored.
            sInstance = new FileCache(context.getApplicationContext());
        }
    }

    public static FileCache getsInstance() {
        return sInstance;
    }

    /**
     * 确保缓存目录存在；应用版本与上次记录的不同时清空缓存
     */
    @Override
    public void cacheCheck() {
        mObjectDir.mkdirs();
        mImageDir.mkdirs();
        // A missing record reads as -1, so the very first run also clears the folders and stores
        // the current version.
        if (getPreferences().getInt("version_code", -1) != getVersionCode()) {
            cleanCacheUpdateVersion();
        }
    }

    @Override
    public <T> T get(String key) {
        return get(key, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(String key, T defaultValue) {
        File file = getFile(key);
        if (!file.exists()) {
            return defaultValue;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                // The cast is unchecked; a stored object of another type surfaces as a
                // ClassCastException where the caller uses the result, not here.
                return (T) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A file that cannot be read back, e.g. because its class changed, is deleted so the
            // next get goes straight to the default.
            file.delete();
            return defaultValue;
        }
    }

    /**
     * 值须可序列化；null即删除
     */
    @Override
    public <T> void put(String key, T value) {
        if (value == null) {
            remove(key);
            return;
        }
        mObjectDir.mkdirs();
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(key)));
            try {
                // A value that is not Serializable fails this cast; the failure is caught below,
                // logged, and leaves no file behind.
                out.writeObject((Serializable) value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            LogUtil.e("FileCache put " + key + ": " + e);
            // Removes a partly written file so a later get does not find a truncated object.
            getFile(key).delete();
        }
    }

    @Override
    public boolean exists(String key) {
        return getFile(key).exists();
    }

    /**
     * @return 删除的条数
     */
    @Override
    public int remove(String key) {
        // Returns 1 if a file was deleted and 0 if the key was absent or the delete failed.
        return getFile(key).delete() ? 1 : 0;
    }

    /**
     * 清空对象和图片缓存，并记录当前版本
     */
    @Override
    public void cleanCacheUpdateVersion() {
        for (File dir : new File[]{mObjectDir, mImageDir}) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Only direct children are deleted; a non-empty subfolder would fail to delete
                    // and stay.
                    file.delete();
                }
            }
        }
        getPreferences().edit().putInt("version_code", getVersionCode()).commit();
    }

    /**
     * 图片缓存文件
     */
    public File getCacheImageFile(String fileName) {
        mImageDir.mkdirs();
        return new File(mImageDir, fileName);
    }

    private File getFile(String key) {
        // Hashing gives every key, whatever characters it holds, a fixed 32-character lowercase
        // hex file name.
        return new File(mObjectDir, MD5.decode(key));
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences("file_cache", Context.MODE_PRIVATE);
    }

    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package cannot be found, 0 is used as the version.
            return 0;
        }
    }
}
