package com.dorrelor.keephappylibliy.widget.judgeutil;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * description：字符串工具
 */
public class StrUtils {

	/**
	 * 保留两位小数(去掉到0.00格式会变0)
	 *
	 * @param number
	 * @return
	 */
	public static String format2Decimal(double number) {
		// The pattern always shows two decimals with the default locale's separator and
		// DecimalFormat's half-even rounding, e.g. 3.14159 gives "3.14" and 5 gives "5.00".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(number);
	}

	/**
	 * 保留两位小数(去掉到0.00格式会变0)
	 *
	 * @return
	 */
	public static String format2Decimal(String number) {
		return format2Decimal(toDouble(number));
	}


	/**
	 * 转成int类型
	 *
	 * @param number
	 * @return
	 */
	public static int toInt(String number) {
		int num = 0;
		try {
			// Input that is null, blank or has a fraction such as "12.5" throws
			// NumberFormatException, so 0 is returned.
			num = Integer.parseInt(number);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	public static int toInt(long number) {
		return (int) number;
	}
	/**
	 * The cast truncates toward zero, so 3.9 gives 3 and -3.9 gives -3.
	 */
	public static int toInt(double number) {
		return (int) number;
	}
	public static int toInt(float number) {
		return (int) number;
	}
	public static int toInt(int number) {
		return number;
	}

	/**
	 * 转成Float类型
	 *
	 * @param number
	 * @return
	 */
	public static float toFloat(String number) {
		float num = 0f;
		try {
			// A null string throws NullPointerException here, caught by the second block; both
			// paths return 0.
			num = Float.parseFloat(number);
		} catch (NumberFormatException e) {
		}catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * 转成Double类型
	 *
	 * @param number
	 * @return
	 */
	public static double toDouble(String number) {
		double num = 0d;
		try {
			num = Double.parseDouble(number);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * 转成long类型
	 *
	 * @param number
	 * @return
	 */
	public static long toLong(String number) {
		long num = 0;
		try {
			num = Long.parseLong(number);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}
	public static long toLong(double number) {
		return (long) number;
	}
	public static long toLong(int number) {
		return number;
	}
	public static long toLong(float number) {
		return (long) number;
	}
	public static long toLong(long number) {
		return number;
	}

	/**
	 * 转字符，若是null返回空字符""
	 *
	 * @param value
	 * @return
	 */
	public static String toString(Object value) {
		// Any object whose text is "null" in any letter case, such as "NULL", also gives "".
		if (value == null || "null".equalsIgnoreCase(value.toString())) {
			return "";
		}
		return value.toString();
	}
	/**
	 * 去除字符串所有空格(若是null返回空字符""),
	 *
	 * @param value
	 * @return
	 */
	public static String toTrimAll(Object value) {

		String s = "";
		if (value == null || "null".equalsIgnoreCase(value.toString())) {
			return s;
		}else{
			s = value.toString();
		}

		if (s == null) {
			return "";
		} else {
			// Removes ordinary spaces and then full-width spaces; tabs and newlines stay.
			s = s.replace(" ","");
			s = s.replace("　","");
			return s;
		}

	}

	/**
	 * 转字符，只返回单字符 (a-z,A-Z,0-9,下划线_)，若是null返回空字符""
	 *
	 * @param value
	 * @return
	 */
	public static String toWordNum(Object value) {
		// The regex strips every non-word character and also underscores, so "a_b-1 c" gives
		// "ab1c".
		return  toString(value).replaceAll("[^\\w]|_", "");
	}

	/**
	 * 转日期字符，若是null返回空字符""
	 *
	 * @param value
	 * @return
	 */
	public static String toDate(String value) {
		// No date parsing happens; apart from the null checks the value comes back unchanged.
		if (value == null || "null".equalsIgnoreCase(value.toString())) {
			return "";
		}
		return value.toString();
	}

	/**
	 * 长度大于8时，将第4到第7位用星号隐藏
	 * @param value
	 * @return
	 */
	public static String toHintMobile(String value) {
		String s = "";
		if (value == null || "null".equalsIgnoreCase(value.toString())) {
			return s;
		}
		if(value.length()>8){
			StringBuffer sb = new StringBuffer(value);
			// Replaces indices 3 to 6, the fourth to seventh characters, so "13812345678" gives
			// "138****5678"; strings of 8 or fewer characters come back whole.
			sb.replace(3, 7, "****");
			s = sb.toString();
		}else{
			s = value.toString();
		}
		return s;
	}



	public static String toMoney(String number) {
		return format2Decimal(toDouble(number));
	}
	public static String toMoney(double number) {
		return format2Decimal(number);
	}
	public static String toBand(String productbrandname , String pbrandlabel) {
		if(TextUtils.isEmpty(pbrandlabel))
			return "品牌:"+toString(productbrandname);
		else
			return "品牌:"+toString(productbrandname)+"【"+pbrandlabel+"】";
	}

	/**
	 * 截取指定长度字符串
	 *
	 * @param s
	 * @param size
	 *            指定长度
	 * @return
	 */
	public static String truncate(String s, int size) {
		if(TextUtils.isEmpty(s)){
			s=toString(s);
		}else if (s.length() > size) {
			// The result can be up to size plus three characters, e.g. truncate("abcdef", 3) gives
			// "abc..."; size must not be negative.
			s = s.substring(0, size) + "...";
		}
		return s;
	}

	/**
	 * 获取<time>-small.jpg地址
	 *
	 * @param pic
	 * @return
	 */
	public static String toSmallPic(String pic) {
		// Normalizing first means "x-big.jpg" becomes "x-small.jpg" rather than "x-big-small.jpg".
		return TextUtils.isEmpty(pic)?"":toOriginalPic(pic).replace(".jpg",
				"-small.jpg");
	}

	/**
	 * 获取<time>-small6.jpg地址
	 *
	 * @param pic
	 * @return
	 */
	public static String toSmall6Pic(String pic) {
		return TextUtils.isEmpty(pic)?"":toOriginalPic(pic).replace(".jpg",
				"-small6.jpg");
	}

	/**
	 * 获取<time>-big.jpg地址
	 *
	 * @param pic
	 * @return
	 */
	public static String toBigPic(String pic) {
		return TextUtils.isEmpty(pic)?"":toOriginalPic(pic).replace(".jpg",
				"-big.jpg");
	}

	/**
	 * 获取原图<time>地址
	 *
	 * @param pic
	 * @return
	 */
	public static String toOriginalPic(String pic) {
		// Lazily removes from a hyphen to the next ".jpg", so "p/123-small6.jpg" becomes
		// "p/123.jpg".
		return TextUtils.isEmpty(pic)?"":  pic.replaceAll("\\-.*?\\.jpg", ".jpg");
	}

	private static String currentYear = "";

	/**
	 * 获取当前年
	 *
	 * @return
	 */
	public static String getCurrentYear() {
		// Computed once per process, so later calls return the year seen on the first call.
		if (TextUtils.isEmpty(currentYear)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
			Date date = new Date();
			currentYear = sdf.format(date);
		}
		return currentYear;
	}

	/**
	 * 处理空null问题，若是null返回空字符""
	 *
	 * @param o
	 * @return
	 */
	public static String getNotNULLStr(Object o) {
		// Unlike toString, the text "null" is kept as is.
		return o == null ? "" : o.toString();
	}

	/**
	 * 检测是否为空
	 *
	 * @param o
	 * @return empty or true
	 */
	public static boolean isEmpty(Object o) {
		boolean empty = false;
		// A null List is not an instance, so it falls to the else branch and counts as empty;
		// whitespace-only text does not count as empty.
		if (o instanceof List) {
			if (((List) o).size() == 0)
				empty = true;
		} else {
			if (o == null || o.toString().equals(""))
				empty = true;
		}
		return empty;
	}

	/**
	 *
	 * 检测字符串是否为空白，null、""、或只有空白字符
	 *
	 *
	 *  StringUtils.isBlank(null)      = true
	 *	StringUtils.isBlank("")        = true
	 *	StringUtils.isBlank(" ")       = true
	 *	StringUtils.isBlank("bob")     = false
	 *	StringUtils.isBlank("  bob  ") = false
	 *
	 * @param cs
	 *            校验字符串
	 * @return 如果为空白， 则返回true
	 */
	public static boolean isBlank(final CharSequence cs) {
		boolean flag = true;
		if(cs!=null){
			// The loop checks every character without stopping early; any non-whitespace one makes
			// the result false.
			for (int i = 0 ; i < cs.length() ; i++) {
				if (!Character.isWhitespace(cs.charAt(i))) {
					flag =  false;
				}
			}
		}
		return flag;
	}

	/*
	   解决json的中文输出unicode转中文的方法   * @param utfString 要进行转换的unicode字符串   * @return 中文字符串
	*/
	public static String decodeUnicode(String utfString) {
		StringBuilder sb = new StringBuilder();
		int i = -1;
		int pos = 0;


		while ((i = utfString.indexOf("\\u", pos)) != -1) {
			sb.append(utfString.substring(pos, i));
			// Four hex digits need indices i+2 to i+5, so an escape is decoded only when i+5 lies
			// inside the string; e.g. a backslash, u and the digits 0041 become 'A'. Non-hex
			// digits throw NumberFormatException, and a null input throws NullPointerException.
			if (i + 5 < utfString.length()) {
				pos = i + 6;
				sb.append((char) Integer.parseInt(utfString.substring(i + 2, i + 6), 16));
			} else {
				// 末尾不完整的转义原样保留
				pos = i;
				break;
			}
		}


		sb.append(utfString.substring(pos, utfString.length()));
		return sb.toString();


	}

}
