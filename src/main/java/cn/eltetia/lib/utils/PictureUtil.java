/*
 * Loads a whole file into a byte array.
 */
package cn.eltetia.lib.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PictureUtil {

    /**
     * 读取图片文件的全部字节
     */
    public static byte[] byteByImage(String filePath) throws IOException {
        InputStream in = new FileInputStream(filePath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Reads in 8 KB blocks until end of file; the whole content ends up in memory, so the
            // size is bounded only by the heap.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            // The file is closed even when a read throws; a missing path fails earlier, when the
            // stream is opened.
            in.close();
        }
    }
}
