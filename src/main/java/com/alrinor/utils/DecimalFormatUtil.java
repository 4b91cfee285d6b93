/*
 * Formats a double as a whole number with DecimalFormat's half-even rounding, so 2.5 gives "2" and
 * 3.5 gives "4".
 */
package com.alrinor.utils;

import java.text.DecimalFormat;

/**
 * Double  #转string 类
 *
 */
public class DecimalFormatUtil {
	 
	public static String toXX(double d) {
		String st;
		DecimalFormat df = new DecimalFormat("#####0");// 不够位数补0，超过位数显示
		st = df.format(d);
		return st;
	}
}
