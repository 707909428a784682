/*
 * Converts Chinese text to lowercase pinyin without tone marks, either as full syllables (of) or
 * as one letter per character (abbrOf). Both methods read one shared pinyin4j output format, which
 * the static block configures once when the class loads. Any character with no pinyin reading is
 * copied through unchanged.
 */
package cn.eltetia.app.client.utils;

import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
	/**
	 * Shared by both methods, so a change to its settings alters the output of each of them;
	 * WITH_V writes ü as "v".
	 */
	static HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	static {
		// 小写
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		// 设置拼音风格（不带声调）
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// v的表示方法
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 汉字转字母
	 */
	public static String of(String hanzi) {
		// Null and empty input are returned as they are rather than as an empty string.
		if (hanzi == null || hanzi.length() == 0) {
			return hanzi;
		}
		StringBuilder pinyin = new StringBuilder();
		char[] cs = hanzi.toCharArray();
		for (char c : cs) {
			try {
				// A character with several readings contributes only its first reading, and
				// non-Chinese characters get a null result, so they take the else branch and are
				// appended unchanged; "中国" becomes "zhongguo".
				String[] arr = PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (arr != null && arr.length > 0) {
					pinyin.append(arr[0]);
				} else {
					pinyin.append(c);
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				pinyin.append(c);
			}
		}
		// Lowercasing with Locale.ENGLISH stops device locales such as Turkish from mapping "I" to
		// a dotless i.
		return pinyin.toString().toLowerCase(Locale.ENGLISH);
	}

	public static String abbrOf(String hanzi) {
		if (hanzi == null || hanzi.length() == 0) {
			return hanzi;
		}
		StringBuilder pinyin = new StringBuilder();
		char[] cs = hanzi.toCharArray();
		for (char c : cs) {
			try {
				String[] arr = PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (arr != null && arr.length > 0) {
					// Only the first letter of the first reading is kept, so "中国" becomes "zg"; an
					// empty reading adds nothing.
					pinyin.append(arr[0].length() > 0 ? arr[0].charAt(0) : arr[0]);
				} else {
					pinyin.append(c);
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				pinyin.append(c);
			}
		}
		return pinyin.toString().toLowerCase(Locale.ENGLISH);
	}

}
