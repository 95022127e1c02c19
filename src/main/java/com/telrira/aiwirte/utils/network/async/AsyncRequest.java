package com.telrira.aiwirte.utils.network.async;

/**
 * 异步请求
 */
 public class AsyncRequest {

	/**
	 * 请求码
	 */
	public int requestCode;

	/**
	 * 结果监听器
	 */
	public OnDataListener listener;

	/**
	 * 是否可重试(失败后)
	 */
	public boolean retryable;
}
