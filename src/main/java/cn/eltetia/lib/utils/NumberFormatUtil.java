/*
 * Formats doubles with two decimal places, through one shared formatter for prices and a new one
 * per call for distances.
 */
package cn.eltetia.lib.utils;

import java.text.DecimalFormat;

/** 
 *
 * 类功能：格式化数字
 */
public class NumberFormatUtil {

	/**
	 * 金额默认保留两位小数
	 */
	public static final int NUMBER_DOUBLE_SCALE_DEFAULT = 2;
	// 把double类型的数字转换成指定格式的字符串
	private static DecimalFormat mNumberFormat = new DecimalFormat("####0.00");
	static {
		mNumberFormat.setMaximumFractionDigits(NUMBER_DOUBLE_SCALE_DEFAULT);
	}
	/**
	 * 功能：格式化金额（保留两位小数）
	 * @param price
	 */
	public static String formatPrice(double price){
		return mNumberFormat.format(price);
	}

	/**
	 * 格式化距离（保留两位小数）
	 * @param distance
	 */
	public static String formatDistance(double distance){
		// For example, 3 gives "3.00" and 0.5 gives "0.50".
		DecimalFormat formater=new DecimalFormat("#0.00");
		return formater.format(distance);
	}
}
