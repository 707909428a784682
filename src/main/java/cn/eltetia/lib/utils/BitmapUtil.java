/*
 * Re-encodes a bitmap as JPEG at falling quality until the encoded bytes fit a size limit.
 * compress decodes those bytes back into a Bitmap, and compressoFile writes them to a file
 * obtained from FileCache. Both methods share the same quality loop and return null on
 * IOException.
 */
package cn.eltetia.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.eltetia.lib.cache.FileCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具类
 */
public class BitmapUtil {
	/**
	 * 图片按质量压缩方法
	 * 
	 * @param image
	 *            源图片
	 * @param compress_size
	 *            压缩后文件的最大值（字节）
	 * @return 压缩后图片
	 */
	public static Bitmap compress(Bitmap image, int compress_size) {
		Bitmap bitmap = null;
		try {

			// The byte limit becomes whole kilobytes by integer division, so a compress_size of
			// 50000 gives 48. Sizes are truncated the same way, so 48.9 KB counts as 48 and
			// passes.
			int image_size = compress_size / 1024;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			int options = 100;
			int length = baos.toByteArray().length / 1024;
			// Quality falls by one from 100 on each pass, re-encoding the whole image each time.
			// The loop stops at quality 0 even if the output is still larger than the limit.
			while (length > image_size && options > 0) {
				baos.reset();
				options -= 1;
				image.compress(Bitmap.CompressFormat.JPEG, options, baos);
				length = baos.toByteArray().length / 1024;
			}

			byte[] cacaheimage = baos.toByteArray();
			int cp_length = cacaheimage.length;
			baos.flush();
			baos.close();
			// Decoding gives a new Bitmap carrying the JPEG artifacts. Its memory size depends on
			// its pixel dimensions, not on compress_size.
			bitmap = BitmapFactory.decodeByteArray(cacaheimage, 0, cp_length);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * 图片压缩后保存到文件
	 * @param image 压缩前Bitmap
	 * @param compress_size 压缩后文件的最大值（字节）
	 * @param fileName 文件名称
	 * @return 压缩后的文件
	 */
	public static File compressoFile(Bitmap image, int compress_size,String fileName) {
		File imageFile = null;
		try {
			int image_size = compress_size / 1024;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			int options = 100;
			int length = baos.toByteArray().length / 1024;
			while (length > image_size && options > 0) {
				baos.reset();
				options -= 1;
				image.compress(Bitmap.CompressFormat.JPEG, options, baos);
				length = baos.toByteArray().length / 1024;
			}
			byte[] cacaheimage = baos.toByteArray();
			// FileCache chooses the path from fileName, and FileOutputStream replaces any existing
			// content at that path.
			imageFile = FileCache.getsInstance().getCacheImageFile(fileName);
			FileOutputStream out = new FileOutputStream(imageFile);
			try {
				out.write(cacaheimage);
			} finally {
				out.close();
			}
			baos.flush();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed write returns null, so the caller never gets a file that may be only partly
			// written.
			imageFile = null;
		}
		return imageFile;
	}
}
