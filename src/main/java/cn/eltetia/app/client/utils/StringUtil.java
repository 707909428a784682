/*
 * Pulls barcode-like tokens out of text: every run of six or more letters, digits, underscores,
 * asterisks or hyphens, in the order found.
 */
package cn.eltetia.app.client.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	/*
	 * 正则表达式解析format后的条形码(6号码及以上)
	 */
	public static List<String> formatBarcode(String barcodeString) {
		// Matches do not overlap and shorter runs are skipped, so "AB12-34 x 99" yields only
		// "AB12-34"; with no match the list is empty.
		List<String> strings = new ArrayList<>();
		// 按指定模式在字符串查找
		Pattern p = Pattern.compile("[A-Za-z0-9_\\*\\-]{6,}");
		// 定义一个matcher用来做匹配
		Matcher m = p.matcher(barcodeString);
		// 如果找到了
		while (m.find()) {
			// 保存匹配到的字符串
			strings.add(m.group());
		}
		return strings;
	}
}
