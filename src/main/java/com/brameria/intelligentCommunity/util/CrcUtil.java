/*
 * MD5 helper that hands the work to the MD5 class in the chat utilities.
 */
package com.brameria.intelligentCommunity.util;

/**
 * 加密工具类
 */
public class CrcUtil {

	/** UTF-8 字节的 MD5，32位小写十六进制 */
	public static String MD5(String str) throws Exception {
		return com.brameria.intelligentCommunity.easemob.common.utils.MD5.MD5(str);
	}
}
