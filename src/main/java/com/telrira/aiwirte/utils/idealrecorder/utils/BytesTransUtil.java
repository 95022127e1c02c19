/*
 * Declares a class whose only member is a public static instance field.
 */
package com.telrira.aiwirte.utils.idealrecorder.utils;

/**
 * 字节数组转换工具
 */
public class BytesTransUtil {

	public static BytesTransUtil instance;
}
