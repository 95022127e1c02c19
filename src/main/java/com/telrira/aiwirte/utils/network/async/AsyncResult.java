/*
 * Carries a finished request's status, result code, raw data and its listener.
 */
package com.telrira.aiwirte.utils.network.async;

 public class AsyncResult {

	/**
	 * 请求结果状态值
	 */
	public int status;

	/**
	 * 结果码
	 */
	public int resultCode;

	/**
	 * 原始数据
	 */
	public Object data;

	/**
	 * 结果监听器
	 */
	public OnDataListener listener;
}
